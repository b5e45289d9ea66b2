/*
 * Runs one room-creation request as a suspend function and routes the result to the caller's
 * callbacks. It returns early through onReturn while a room is being left. It also returns early,
 * with no callback, when another load already holds RoomManagerImpl.isLoadingRoom. The flag is
 * cleared once the repository answers. Success reaches onSuccess on the main dispatcher, and is
 * delayed when a top activity is marked. Failure shows a reason-specific event, dialog or toast on
 * the main dispatcher before calling onFailed.
 */
package com.maverick.room

import android.app.Activity
import android.content.Context
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.ShareInfo
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.http.Errors
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.base.widget.tools.PopupRoomInviteManager
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class RoomProviderCreateRoomClosure2(
    private val onReturn: () -> Unit,
    private val config: CreateRoomConfig,
    private val onSuccess: (LobbyProto.RoomPB) -> Unit,
    private val context: Context,
    private val onFailed: (Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // While a leave is in progress only onReturn runs, and the loading flag is not touched.
        if (RoomManagerImpl.isRoomLeaving.get()) {
            onReturn()
            return
        }
        // Only one room creation may run at a time
        if (RoomManagerImpl.isLoadingRoom.getAndSet(true)) {
            return
        }
        when (val result = RoomRepository().createRoom(config)) {
            is ApiResult.Success -> {
                // The flag is released on both result branches before any main-thread work, so the
                // next creation is not blocked by callback timing.
                RoomManagerImpl.isLoadingRoom.set(false)
                // With a top activity marked, the mark is reset and PreEnterRoomEvent is
                // broadcast, then onSuccess runs only after a 2000 ms delay on the main
                // dispatcher.
                if (PopupRoomInviteManager.hasSomeTopActivity()) {
                    PopupRoomInviteManager.resetOpenSomeTopActivityMark()
                    RxBus.getInstance().subject.onNext(PreEnterRoomEvent())
                    withContext(Dispatchers.Main) {
                        delay(2000)
                        onSuccess(result.data)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onSuccess(result.data)
                    }
                }
            }

            is ApiResult.Failure -> {
                RoomManagerImpl.isLoadingRoom.set(false)
                withContext(Dispatchers.Main) {
                    // Failures are assumed to carry Errors.NetworkError; any other error type
                    // makes this cast throw ClassCastException.
                    val pair = result.error as Errors.NetworkError
                    val joinErrorsEntity = ApiErrorParser.parseJoinError(result)
                    // Logs the HTTP code together with the parsed join reason.
                    LogUtil.debug("\u521b\u5efa\u623f\u95f4\u5931\u8d25====\u300bcode=" + pair.code + "---reason=" + joinErrorsEntity.reason)
                    // Only HTTP 400 branches on the parsed join reason; every other code shows the
                    // parsed content as an alert dialog or a toast.
                    if (pair.code == 400) {
                        when (joinErrorsEntity.reason) {
                            LobbyProto.JOIN_ERROR.JOIN_ERROR_MONTHLY_USAGE_EXCEED -> {
                                RxBus.getInstance().subject.onNext(JoinRoomErrorByUsageExceedEvent())
                            }

                            LobbyProto.JOIN_ERROR.JOIN_ERROR_SHARE_SNAPCHAT -> {
                                HomeModule.service.setMyFriendCount(joinErrorsEntity.friendCount)
                                // The stored count is updated first, so the check sees the
                                // server's value; for example, friendCount 2 opens the invite
                                // dialog and 3 does not.
                                if (HomeModule.service.myFriendCount() < 3) {
                                    ShareThirdModule.service.openInvite3FriendsShareDialog(ShareInfo())
                                }
                            }

                            else -> {
                                showBannedPublicActivityDialogWithServerError400(context, joinErrorsEntity)
                            }
                        }
                    } else {
                        // The dialog needs an Activity context, so a plain Context or a non-alert
                        // entity falls back to a toast.
                        if (ApiErrorParser.isAlert(joinErrorsEntity) && context is Activity) {
                            CommonConfirmOnlySubtitleDialog(context).showDialog(
                                joinErrorsEntity.content, null, 0, context.getColor(R.color.colorBlue), false
                            )
                        } else {
                            ToastUtils.show(context, joinErrorsEntity.content)
                        }
                    }
                    // Runs after the UI feedback on every failure path, still on the main
                    // dispatcher.
                    onFailed(pair)
                }
            }
        }
    }
}
