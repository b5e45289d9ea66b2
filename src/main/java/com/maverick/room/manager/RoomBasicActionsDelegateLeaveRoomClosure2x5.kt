/*
 * Suspend block that reports a network error, then clears the room manager's leavingRoom flag.
 */
package com.maverick.room.manager

import com.maverick.base.http.Errors
import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLeaveRoomClosure2x5(
    private val onFailed: (Errors.NetworkError) -> Unit,
    private val error: Errors.NetworkError,
    private val delegate: RoomBasicActionsDelegate
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed.invoke(error)
        // This line is reached only if onFailed returns normally, so a throw from it leaves the
        // flag set.
        delegate.roomManager.leavingRoom.set(false)
    }
}
