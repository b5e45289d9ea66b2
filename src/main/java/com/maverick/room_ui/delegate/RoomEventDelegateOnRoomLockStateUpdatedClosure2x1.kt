/*
 * A leave callback for a room lock-state update that fires the delegate's cancel hook; the passed
 * config is ignored.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomEventDelegateOnRoomLockStateUpdatedClosure2x1(
    private val delegate: RoomEventDelegate
) : (LeaveRoomConfig) -> Unit {
    override fun invoke(it: LeaveRoomConfig) {
        delegate.onCancel.invoke()
    }
}
