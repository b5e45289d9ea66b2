/*
 * Starts a room request from home: shows loading, schedules a delayed handler message, then passes
 * true to setHomeJoinRoomRequest.
 */
package com.maverick.home.manager

import com.maverick.base.modules.RoomModule

internal class HomeViewActionManagerOnJoinOnlineFriendPerformRoomRequestClosure1x1(
        private val manager:HomeViewActionManager
): Function0<Unit> {
    override fun invoke() {
        manager.showLoading()
        // post message 3 to the UI handler after 20 seconds
        manager.handler.sendEmptyMessageDelayed(3, 20 * 1000L)
        RoomModule.getService().setHomeJoinRoomRequest(true)
    }
}
