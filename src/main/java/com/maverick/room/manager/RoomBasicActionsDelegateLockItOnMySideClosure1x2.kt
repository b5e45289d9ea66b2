/*
 * Runs as a coroutine block and hands a failed seat result's error to onFailed.
 */
package com.maverick.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomBasicActionsDelegateLockItOnMySideClosure1x2(
    private val onFailed: (Throwable) -> Unit,
    private val result: ApiResult<LobbyProto.SeatPB>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws unless the result is a Failure.
        result as ApiResult.Failure
        onFailed(result.error)
    }
}
