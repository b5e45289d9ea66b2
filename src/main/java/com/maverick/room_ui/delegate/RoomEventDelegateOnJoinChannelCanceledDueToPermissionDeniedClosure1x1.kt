/*
 * After leaving a room because a join was canceled over a denied permission, this fires the
 * delegate's cancel hook and ignores the config.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomEventDelegateOnJoinChannelCanceledDueToPermissionDeniedClosure1x1(
    private val delegate: RoomEventDelegate
) : (LeaveRoomConfig) -> Unit {
    override fun invoke(it: LeaveRoomConfig) {
        delegate.onCancel.invoke()
    }
}
