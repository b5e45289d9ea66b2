/*
 * Adapts a no-argument success callback to the (LeaveRoomConfig) -> Unit shape and ignores the
 * config it is given.
 */
package com.maverick.room

import com.maverick.base.modules.room.LeaveRoomConfig

internal class RoomProviderLeaveRoomClosure1x1(
    private val onSuccess: () -> Unit
) : (LeaveRoomConfig) -> Unit {
    override fun invoke(config: LeaveRoomConfig) {
        onSuccess()
    }
}
