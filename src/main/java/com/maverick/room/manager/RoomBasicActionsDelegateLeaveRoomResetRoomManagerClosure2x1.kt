package com.maverick.room.manager

internal class RoomBasicActionsDelegateLeaveRoomResetRoomManagerClosure2x1(private val delegate: RoomBasicActionsDelegate) :
    Function0<Int> {
    /**
     * Resets the room first, then leaves the RTC channel and returns the engine result.
     */
    override fun invoke(): Int {
        delegate.roomManager.release()
        return delegate.roomManager.leaveChannel()
    }
}
