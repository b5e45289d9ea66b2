/*
 * Calls dismissLoading on the captured manager every time this no-argument callback runs.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnJoinOnlineFriendPerformRoomRequestClosure1x4(
        private val manager:HomeViewActionManager
): Function0<Unit> {
    override fun invoke() {
        manager.dismissLoading()
    }
}
