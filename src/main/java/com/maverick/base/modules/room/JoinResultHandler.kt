/*
 * Turns the outcome of a room-join request into feedback for the user. A success goes straight to
 * the caller's success callback. A failure is first passed to the failure callback and then mapped
 * to a toast, a dialog, an event or a follow-up request. Failures that carry an exception are
 * treated as connection problems, while failures coded by the server are decoded by ApiErrorParser
 * into a join-error reason. For campus joins, most of these messages are replaced by HomeModule's
 * campus error tip.
 */
package com.maverick.base.modules.room

import android.app.Activity
import android.content.Context
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialogs are built with the given context, while toasts and strings use the application context
 * from AppContextHolder. Both callbacks default to doing nothing.
 */
class JoinResultHandler(private val isCampusRoom:Boolean, private val roomId: String, private val context: Context, private val onSuccessWrapped: (LobbyProto.RoomPB) -> Unit = {}, private val onFailedWrapped: (Errors.NetworkError) -> Unit = {}) {
    fun onSuccess(roomPB: LobbyProto.RoomPB) {
        onSuccessWrapped.invoke(roomPB)
    }

    // The default for error casts result.error, so a failure whose error is not a NetworkError
    // throws here unless the caller passes error explicitly. The campus branches below depend on
    // the isCampus argument, not on the constructor's flag.
    fun onFailed(result: ApiResult.Failure, error: Errors.NetworkError = result.error as Errors.NetworkError, isCampus: Boolean) {
        // A failure whose exception is not an IOException reaches neither the callback nor any
        // message.
        if (error.exception != null) {
            // only IOException failures are handled here
            if (error.exception is IOException) {
                onFailedWrapped.invoke(error)
                //上报加入房间失败
                OthersAmp.generalConnectionFailReport2(GeneralConnectionFailed.JoinResultHandlerFailed.value, "JoinResultHandlerFailed ${error.exception}")
                //campus和公开房提示不一样
                if(isCampus){
                    HomeModule.getService().launchCampusRoomErrorTip()
                }else{
                    //平时的网络错误提示
                    //显示网络错误
                    ToastUtils.show(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.common_connection_failed))
                }
            }
        } else {
            // Without an exception, the failure is read as a server answer, and its code and body
            // decide the message.
            onFailedWrapped.invoke(error)

            val reason = ApiErrorParser.parseJoinError(result)
            LogUtil.debug("加入房间失败====》code=${error.code}---reason=${reason.reason}")
            // A 400 response branches on the parsed join-error reason. Any other code shows the
            // reason's content text.
            if (error.code == 400) {
                when(reason.reason){
                    LobbyProto.JOIN_ERROR.JOIN_ERROR_MONTHLY_USAGE_EXCEED -> {
                        RxBus.getInstance().post(JoinRoomErrorByUsageExceedEvent())
                    }
                    LobbyProto.JOIN_ERROR.JOIN_ERROR_SHARE_SNAPCHAT -> {
                        // The friend count from the error is stored first so that the check below
                        // reads it. With a count of 2 the invite dialog opens; with 3 or more
                        // nothing is shown.
                        HomeModule.getService().setMyFriendCount( reason.friendCount)
                        if (HomeModule.getService().myFriendCount() < 3) {
                            ShareThirdModule.getService().openInvite3FriendsShareDialog(ShareInfo())
                        }
                    }
                    LobbyProto.JOIN_ERROR.JOIN_ERROR_TRY_KNOCK -> {
                        if(isCampus){
                            HomeModule.getService().launchCampusRoomErrorTip()
                        }else{
                            //平时的提示是提示敲门
                            CommonHintDialog(context).showDialog(AppContextHolder.getContext().getString(R.string.home_enter_locked_room_notification_text), AppContextHolder.getContext().getString(R.string.common_cancel), AppContextHolder.getContext().getString(R.string.room_knock), negativeTextColor = AppContextHolder.getContext().getColor(R.color.dialog_color_white), positiveTextColor = AppContextHolder.getContext().getColor(R.color.default_text_color_highlight)).setOnPositiveClick {
                                // The knock request runs on the IO dispatcher in appScope, so it
                                // does not depend on the dialog's or the context's lifetime, and
                                // its result is never read.
                                appScope().launch(Dispatchers.IO) {
                                    ApiServices.api.applyToKnock(roomId)
                                }
                            }
                        }
                    }
                    else -> {
                        // Every other 400 reason, including unrecognised ones, goes to the shared
                        // banned-activity dialog.
                        showBannedPublicActivityDialogWithServerError400(context, reason)
                    }
                }
            } else {
                if(isCampus){
                    HomeModule.getService().launchCampusRoomErrorTip()
                }else{
                    //平时普通的网络错误
                    if (ApiErrorParser.isAlert(reason) && context is Activity) {
                        CommonConfirmOnlySubtitleDialog(context).showDialog(reason.content, confirmTextColor = AppContextHolder.getContext().getColor(R.color.colorBlue))
                    } else {
                        ToastUtils.show(AppContextHolder.getContext(), reason.content)
                    }
                }

            }
        }
    }
}
