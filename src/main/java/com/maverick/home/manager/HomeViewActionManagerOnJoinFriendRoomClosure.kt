/*
 * Adapts the manager's showLoading call into a reusable no-argument callback.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnJoinFriendRoomClosure(private val receiver: HomeViewActionManager): Function0<Unit> {
    override fun invoke() {
        receiver.showLoading()
    }

}
