package com.maverick.home.manager

import com.maverick.base.modules.RoomModule

/**
 * Wraps the room request so it can be run again after leaving the current room.
 */
internal class HomeViewActionManagerOnJoinOnlineFriendClosure1x1x1(
        private val performRoomRequest:() -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // leave the current room first, then retry the join request
        RoomModule.getService().leaveRoom(false)
        performRoomRequest.invoke()
    }
}
