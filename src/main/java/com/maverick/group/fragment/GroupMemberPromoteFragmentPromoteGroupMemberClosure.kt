/*
 * Shows each string it is invoked with as a toast, using the fragment's context.
 */
package com.maverick.group.fragment

import toast.ToastUtils

class GroupMemberPromoteFragmentPromoteGroupMemberClosure(
    private val fragment: GroupMemberPromoteFragment
) : (String) -> Unit {
    override fun invoke(info: String) {
        ToastUtils.showMessage(fragment.context, info)
    }
}
