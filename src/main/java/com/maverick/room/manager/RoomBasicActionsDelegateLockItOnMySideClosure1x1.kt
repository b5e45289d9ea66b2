/*
 * Runs as a coroutine block and hands the seat's lockItOnMySide flag to onSuccess.
 */
package com.maverick.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLockItOnMySideClosure1x1(
    private val onSuccess: (Boolean) -> Unit,
    private val result: ApiResult<LobbyProto.SeatPB>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws unless the result is a Success.
        result as ApiResult.Success
        onSuccess(result.data.lockItOnMySide)
    }
}
