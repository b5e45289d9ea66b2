/*
 * Deferred action that, when invoked, asks the fragment's view model to accept all follow
 * requests, passing both stored activity lists.
 */
package com.maverick.home.fragment

import com.maverick.base.database.entity.AddFriendActivity

class AddFriendsFragmentAcceptAllUsersClosure1x1(
        private val fragment: AddFriendsFragment,
        private val users: List<AddFriendActivity>,
        private val confirmUser: List<AddFriendActivity>
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.acceptAllFollowRequest(users, confirmUser)
    }

}
