/*
 * Suspend block that sends a speak application for roomId through the repository and reports the
 * outcome. On success onSuccess runs on the main dispatcher. On failure, the apply record stored
 * for roomId is removed first, then onFailed runs on Main, then the error is logged.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomViewModelRoomSpeakApplyClosure3(
    private val viewModel: RoomViewModel,
    private val roomId: String,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.repository.roomSpeakApply(roomId)) {
            is ApiResult.Success -> {
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }

            is ApiResult.Failure -> {
                // 如果申请失败先移除已经存入的
                SpeakAppliesManager.removeApplyHistory(
                    roomId
                )

                // The history removal above runs on the caller's dispatcher before this switch, so
                // the record is already gone when onFailed sees the error.
                withContext(Dispatchers.Main) {
                    onFailed(result.error)
                }

                // This runs after withContext returns, so the log line follows onFailed's
                // completion.
                LogUtil.debugWithTag(viewModel.TAG, "roomSpeakApply()---   Failure ${result.error}")
            }
        }
    }
}
