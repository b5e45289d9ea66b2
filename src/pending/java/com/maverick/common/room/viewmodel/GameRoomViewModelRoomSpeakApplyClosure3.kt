/*
 * Submits a speak application for one room through the repository and passes the result to the
 * caller's callbacks on the main dispatcher. On a failure result, the room is first reported to
 * RoomConfig, then onFailed runs on Main, and the error is logged after control leaves the main
 * context.
 */
package com.maverick.common.room.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult
import config.RoomConfig
import com.maverick.base.util.Logger

class GameRoomViewModelRoomSpeakApplyClosure3(
    private val model: GameRoomViewModel,
    private val roomId: String,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = model.roomRepository.roomSpeakApply(roomId)) {
            is ApiResult.Success -> {
                Dispatchers.Main.let {
                    withContext(it) {
                        onSuccess()
                    }
                }
            }
            is ApiResult.Failure -> {
                // This call runs on the calling dispatcher, before the switch to Main.
                RoomConfig.onSpeakApplyFailed(roomId)
                Dispatchers.Main.let {
                    withContext(it) {
                        onFailed(result.error)
                    }
                }
                Logger.d(model.TAG, "roomSpeakApply()---   Failure ${result.error}")
            }
        }
    }
}
