/*
 * Callback that takes an availability flag and does nothing when invoked.
 */
package com.maverick.home.viewmodel

internal object AddFriendsViewModelAddFriendOnCreateClosure : (Boolean) -> Unit {
    override fun invoke(isAvailable: Boolean) { }
}
