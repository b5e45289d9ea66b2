/*
 * Captures a manager and a user id so that a later no-argument call opens a game and invites that
 * user.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnJoinOnlineFriendPerformRoomRequestClosure1x2(
        private val manager:HomeViewActionManager,
        private val userId: String
): Function0<Unit> {
    override fun invoke() {
        manager.openGameAndInvite(userId)
    }
}
