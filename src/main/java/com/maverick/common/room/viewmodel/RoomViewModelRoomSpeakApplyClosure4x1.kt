/*
 * Suspend block that passes the stored Throwable to onFailed on whatever dispatcher runs it.
 */
package com.maverick.common.room.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class RoomViewModelRoomSpeakApplyClosure4x1(
    private val onFailed: (Throwable) -> Unit,
    private val it: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onFailed(it)
    }
}
