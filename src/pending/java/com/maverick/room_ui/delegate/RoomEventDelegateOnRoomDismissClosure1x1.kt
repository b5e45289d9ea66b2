package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomEventDelegateOnRoomDismissClosure1x1(
    private val delegate: RoomEventDelegate,
    private val config: LeaveRoomConfig
) : (LeaveRoomConfig) -> Unit {
    /**
     * Leaves with the config captured at construction, not the one passed in.
     */
    override fun invoke(it: LeaveRoomConfig) {
        delegate.roomManager.leaveRoom(config)
    }
}
