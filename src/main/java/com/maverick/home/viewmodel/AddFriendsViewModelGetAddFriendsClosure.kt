package com.maverick.home.viewmodel

/**
 * Callback that accepts a Boolean and does nothing with it.
 */
object AddFriendsViewModelGetAddFriendsClosure : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // The result is intentionally ignored.
    }
}
