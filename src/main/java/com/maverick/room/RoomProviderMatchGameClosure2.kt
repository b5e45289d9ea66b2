/*
 * Runs a single game-match request on a coroutine, guarded by the shared
 * RoomManagerImpl.isInitialized flag so that overlapping calls return at once. It posts a rejoin
 * event, waits the given delay, then asks RoomRepository to match the game. On success or failure
 * it clears the flag and moves to the main thread. There it either calls onSuccess or shows an
 * error and calls onFailed.
 */
package com.maverick.room

import android.app.Activity
import android.content.Context
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import app.event.RoomRejoinEvent
import toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class RoomProviderMatchGameClosure2(
    private val delayInMillis: Long,
    private val gameId: Long,
    private val onSuccess: () -> Unit,
    private val context: Context,
    private val onFailed: (Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A match request is already running
        if (RoomManagerImpl.isInitialized.getAndSet(true)){
            return
        }
        RxBus.getInstance().post(RoomRejoinEvent())
        val result = try {
            delay(delayInMillis)
            RoomRepository().matchGame(gameId)
        } catch (e: Throwable) {
            // Cancellation during the delay or an exception from the request would otherwise leave
            // the flag set and block every later match; the exception is rethrown unchanged.
            RoomManagerImpl.isInitialized.set(false)
            throw e
        }
        if (result is ApiResult.Success) {
            LogUtil.debugWithTag(RoomProvider.tag.value, "matchGame successfully")
            // The flag is cleared before the main-thread callbacks run, so a callback that starts
            // another match is not rejected.
            RoomManagerImpl.isInitialized.set(false)
            withContext(Dispatchers.Main) {
                onSuccess()
            }
        } else if (result is ApiResult.Failure) {
            RoomManagerImpl.isInitialized.set(false)
            withContext(Dispatchers.Main) {
                // The failure's error must be a NetworkError; any other error type makes this cast
                // throw on the main thread.
                val error = result.error as Errors.NetworkError
                val msg = ApiErrorParser.parseJoinError(result)
                // Error display order: code 400 shows the banned-activity dialog, an alert message
                // with an Activity context shows a confirm dialog, and anything else becomes a
                // toast; onFailed runs after whichever was shown.
                if (error.code == 400) {
                    showBannedPublicActivityDialogWithServerError400(context, msg)
                } else if (ApiErrorParser.isAlert(msg) && context is Activity) {
                    CommonConfirmOnlySubtitleDialog(context).showDialog(msg.content,
                        confirmColor = context.getColor(R.color.colorBlue))
                } else {
                    ToastUtils.showToast(context, msg.content)
                }
                onFailed(error)
            }
        }
    }
}
