/*
 * Completes a successful leave by resetting the manager, calling onSuccess with the config,
 * clearing the invite record and then clearing leavingRoom.
 */
package com.maverick.room.manager

import com.maverick.base.modules.CallModule
import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomBasicActionsDelegateLeaveRoomOnSuccessWrapClosure2x1(
    private val resetRoomManager: () -> Int,
    private val onSuccess: (LeaveRoomConfig) -> Unit,
    private val config: LeaveRoomConfig,
    private val delegate: RoomBasicActionsDelegate
) : Function0<Unit> {
    override fun invoke() {
        resetRoomManager()
        onSuccess(config)
        CallModule.getService().clearMyCallToInviteRecord()
        // This runs last, so a throw from any earlier step leaves the flag set.
        delegate.roomManager.leavingRoom.set(false)
    }
}
