/*
 * Forwards each search query string to the fragment's invite view model.
 */
package com.maverick.common.share.fragment

class GroupMemberInviteFragmentSetViewClosure4(val fragment: GroupMemberInviteFragment) : (String) -> Unit {
    override fun invoke(query: String) {
        fragment.groupInviteViewModel.search(query)
    }
}
