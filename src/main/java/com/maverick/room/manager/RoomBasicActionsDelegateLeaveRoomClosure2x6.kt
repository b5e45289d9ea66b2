/*
 * Suspend block that forwards straight to the wrapped success callback when a coroutine runs it.
 */
package com.maverick.room.manager

import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLeaveRoomClosure2x6(private val onSuccessWrap: () -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccessWrap()
    }
}
