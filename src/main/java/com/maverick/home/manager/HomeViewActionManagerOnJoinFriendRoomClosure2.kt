/*
 * Wraps the manager's showLoading call as a callback that takes no arguments.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnJoinFriendRoomClosure2(private val receiver: HomeViewActionManager): Function0<Unit> {
    override fun invoke() {
        receiver.showLoading()
    }
}
