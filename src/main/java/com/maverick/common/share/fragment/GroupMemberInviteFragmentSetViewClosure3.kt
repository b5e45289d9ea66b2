/*
 * Passes each search string, unchanged, to the view model's search.
 */
package com.maverick.common.share.fragment

internal class GroupMemberInviteFragmentSetViewClosure3(private val fragment: GroupMemberInviteFragment) :
    (String) -> Unit {
    override fun invoke(it: String) {
        fragment.groupInviteViewModel.search(it)
    }
}
