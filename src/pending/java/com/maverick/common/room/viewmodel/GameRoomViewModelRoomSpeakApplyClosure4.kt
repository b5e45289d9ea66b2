/*
 * Handles a thrown exception the same way the failure result is handled: it reports the room to
 * RoomConfig, calls onFailed on Main, then logs.
 */
package com.maverick.common.room.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.RoomConfig
import com.maverick.base.util.Logger

class GameRoomViewModelRoomSpeakApplyClosure4(
    private val roomId: String,
    private val model: GameRoomViewModel,
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        RoomConfig.onSpeakApplyFailed(roomId)
        Dispatchers.Main.let {
            withContext(it) {
                onFailed(e)
            }
        }
        // Logged only after onFailed has returned.
        Logger.d(model.TAG, "roomSpeakApply()---  throwable $e")
    }
}
