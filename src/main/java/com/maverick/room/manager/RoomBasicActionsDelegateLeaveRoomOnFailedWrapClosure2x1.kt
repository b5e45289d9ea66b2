package com.maverick.room.manager

import com.maverick.base.http.Errors

internal class RoomBasicActionsDelegateLeaveRoomOnFailedWrapClosure2x1(
    private val resetRoomManager: () -> Int,
    private val onFailed: (Errors.NetworkError) -> Unit,
    private val delegate: RoomBasicActionsDelegate
) : Function1<Throwable, Unit> {
    /**
     * Room state is reset even on failure, before the caller is told.
     */
    override fun invoke(error: Throwable) {
        resetRoomManager()
        try {
            // Throws ClassCastException if the error is not a NetworkError; leavingRoom is still
            // cleared.
            onFailed.invoke(error as Errors.NetworkError)
        } finally {
            delegate.roomManager.leavingRoom.set(false)
        }
    }
}
