/*
 * Gives the room's end time as one unit before roomEndTime, read again on every call.
 */
package com.maverick.room_ui.manager

internal class RoomViewActionManagerImplCreateRoomPartyTimerFlowTimeToEndClosure1x1(
    private val manager: RoomViewActionManagerImpl
) : Function0<Long> {

    override fun invoke(): Long {
        return manager.roomManager.roomEndTime - 1
    }
}
