/*
 * Runs as a suspend lambda that sends a room user action for one room and user, and on a
 * successful response hands the callback, result and user id to
 * GameSummaryViewModelSendCheerClosure1x1 on the main dispatcher.
 */
package com.maverick.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameSummaryViewModelSendCheerClosure(
    private val roomId: String,
    private val userId: String,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = ApiServices.api.sendRoomUserAction(roomId, userId)
        // processApiResponse yields Success or Failure, and a Failure ends the call quietly, so
        // onSuccess can run only after a Success.
        when (val r = res.processApiResponse()) {
            is ApiResult.Success -> {
                // Deliver the result on the main thread
                withContext(Dispatchers.Main, GameSummaryViewModelSendCheerClosure1x1(onSuccess, r, userId))
            }

            is ApiResult.Failure -> {}
        }
    }
}
