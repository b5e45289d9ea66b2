/*
 * Suspend error handler for a room speak application. It clears the room's apply history in
 * SpeakAppliesManager, then runs RoomViewModelRoomSpeakApplyClosure4x1 with onFailed and the error
 * on the main dispatcher. It logs the error only after that block returns.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.util.LogUtil
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomViewModelRoomSpeakApplyClosure4(
    private val roomId: String,
    private val viewModel: RoomViewModel,
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        SpeakAppliesManager.removeApplyHistory(roomId)
        withContext(Dispatchers.Main, RoomViewModelRoomSpeakApplyClosure4x1(onFailed, throwable))
        LogUtil.debugWithTag(
            viewModel.TAG,
            "roomSpeakApply()---  throwable $throwable"
        )
    }
}
