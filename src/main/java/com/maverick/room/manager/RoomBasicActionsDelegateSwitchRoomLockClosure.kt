/*
 * Runs the room lock switch as a suspend closure. It wraps the context and callbacks in a
 * SwitchRoomLockResultHandler and sends the lock type and team-up flag to the repository. On the
 * main dispatcher, it then reports success, or passes the failure result, to that handler.
 */
package com.maverick.room.manager

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.room.SwitchRoomLockResultHandler
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the room lock switch request and hands the outcome to a [SwitchRoomLockResultHandler]
 * on the main dispatcher.
 */
internal class RoomBasicActionsDelegateSwitchRoomLockClosure(
    private val context: Context,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit,
    private val roomLockType: Int,
    private val disableTeamUp: Int,
    private val delegate: RoomBasicActionsDelegate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The handler is built before the request so both outcomes go through one object.
        val resultHandler = SwitchRoomLockResultHandler(
            context, onSuccess, onFailed
        )
        val roomRepository = RoomRepository()
        // Both Int arguments are passed through unchanged, with no range check here.
        val result = roomRepository.switchRoomLock(roomLockType, disableTeamUp)
        // A result that is neither Success nor Failure reaches no handler method.
        if (result is ApiResult.Success) {
            withContext(Dispatchers.Main) {
                // No payload from Success is passed, only the fact that it succeeded.
                resultHandler.onSuccess()
            }
        } else if (result is ApiResult.Failure) {
            LogUtil.info(delegate.logTag, "fetch switchRoomLock failed: ${result.error}")
            withContext(Dispatchers.Main) {
                // The whole Failure result is handed over, not just its error.
                resultHandler.onFailed(result)
            }
        }
    }
}
