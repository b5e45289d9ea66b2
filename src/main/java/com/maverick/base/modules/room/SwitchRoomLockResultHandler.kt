/*
 * Turns the result of a room lock switch into UI feedback. On success it only runs the success
 * callback. On failure it first hands the network error to the failure callback. It then parses
 * the message and shows one of three things: a ban dialog for alerts with HTTP 400, a confirm-only
 * dialog for other alerts, or a toast for everything else.
 */
package com.maverick.base.modules.room

import android.content.Context
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.http.Errors
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.lobby.R
import toast.ToastUtils

class SwitchRoomLockResultHandler(
    private val context: Context,
    private val onSuccessWrapped: () -> Unit = {},
    private val onFailedWrapped: (Errors.NetworkError) -> Unit = {}
) {
    fun onFailed(result: ApiResult.Failure, error: Errors.NetworkError = result.error as Errors.NetworkError) {
        // The caller's callback runs before any parsing or UI, so it sees the error whichever
        // message is shown.
        onFailedWrapped.invoke(error)
        val errMsg = ApiErrorParser.parseJoinError(result)
        if (ApiErrorParser.isAlert(errMsg)) {
            if (error.code == 400) {
                // The lambda given to the ban dialog posts RoomMinimizeEvent(minimized = true) on
                // RxBus, so listeners can minimize the room.
                showBannedPublicActivityDialogWithServerError400(context, errMsg) {
                    RxBus.getInstance()
                        .post(RoomMinimizeEvent(minimized = true))
                }
            } else {
                CommonConfirmOnlySubtitleDialog(context)
                    .showDialog(errMsg.content, confirmColorID = context.getColor(R.color.colorBlue))
            }
        } else {
            ToastUtils.show(context, errMsg.content)
        }
    }

    fun onSuccess() {
        onSuccessWrapped.invoke()
    }
}
