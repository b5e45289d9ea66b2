/*
 * Closes the page that hosts the fragment when the callback runs.
 */
package com.maverick.common.share.fragment

import com.maverick.base.kotlin_ext.closePage

internal class GroupMemberInviteFragmentSetViewClosure(private val fragment: GroupMemberInviteFragment) : () -> Unit {
    override fun invoke() {
        fragment.closePage()
    }
}
