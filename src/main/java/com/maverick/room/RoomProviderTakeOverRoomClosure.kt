/*
 * Runs a room takeover request inside a coroutine and reports the outcome on the main dispatcher,
 * success through a helper block and failure through onFailed.
 */
package com.maverick.room

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomProviderTakeOverRoomClosure(
    private val onSuccess: (LobbyProto.RoomPB) -> Unit,
    private val onFailed: (Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both branches switch to Dispatchers.Main, so neither callback runs on the caller's
        // dispatcher.
        when (val result = RoomRepository().takeOverRoom(60)) {
            is ApiResult.Success -> withContext(
                Dispatchers.Main,
                RoomProviderTakeOverRoomClosure1x1(result, onSuccess)
            )

            is ApiResult.Failure -> withContext(Dispatchers.Main) {
                onFailed(result.error as Errors.NetworkError)
            }
        }
    }
}
