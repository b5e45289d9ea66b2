/*
 * After leaving the room on a failed room-info refresh, this fires the delegate's cancel hook and
 * ignores the config.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomEventDelegateOnRoomInfoRefreshFailedClosure1x1(
    private val delegate: RoomEventDelegate
) : (LeaveRoomConfig) -> Unit {
    override fun invoke(it: LeaveRoomConfig) {
        delegate.onCancel.invoke()
    }
}
