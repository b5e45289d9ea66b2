package com.maverick.room.manager

internal class RoomBasicActionsDelegateLeaveRoomResetRoomManagerClosure2x1(private val delegate: RoomBasicActionsDelegate) :
    Function0<Int> {
    /**
     * Resets the room first and returns the code from resetRoomState.
     */
    override fun invoke(): Int {
        delegate.getRoomManager().resetRoom()
        return delegate.getRoomManager().resetRoomState()
    }
}
