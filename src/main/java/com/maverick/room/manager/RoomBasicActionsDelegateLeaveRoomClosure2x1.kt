/*
 * Suspend block that calls the wrapped success callback when a coroutine runs it.
 */
package com.maverick.room.manager

import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLeaveRoomClosure2x1(private val onSuccessWrap: () -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccessWrap()
    }
}
