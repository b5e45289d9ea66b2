/*
 * Leaves the current room as a suspend block. A shared leavingRoom flag stops overlapping runs.
 * The room id and proto come from the room manager, with the leave config as fallback. The block
 * then either reports success at once or sends a leave request carrying room usage metrics. The
 * success and failure callbacks are wrapped with a shared finalize step, and every callback runs
 * through withContext on the main dispatcher.
 */
package com.maverick.room.manager

import app.analytics.AppsFlyerReporter
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.JsonBuilder
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.room.utils.RoomMetaDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lobby.event.LeaveRoomSuccessEvent
import app.event.FetchMediaContinueVideoEvent

internal class RoomBasicActionsDelegateLeaveRoomClosure2(
    private val delegate: RoomBasicActionsDelegate,
    private val leaveRoomConfig: LeaveRoomConfig,
    private val onSuccess: (LeaveRoomConfig) -> Unit,
    private val onFailed: (Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // getAndSet flips the flag atomically, so a second call made while a leave is in progress
        // returns here with no callback at all; this block never clears the flag itself.
        if (delegate.roomManager.leavingRoom.getAndSet(true)) {
            return
        }

        // One finalize instance is handed to both wrappers, so success and failure end with the
        // same step.
        val finalizeActionOnAnyResult =
            RoomBasicActionsDelegateLeaveRoomResetRoomManagerClosure2x1(delegate)

        val safeOnSuccess = RoomBasicActionsDelegateLeaveRoomOnSuccessWrapClosure2x1(
            finalizeActionOnAnyResult,
            onSuccess,
            leaveRoomConfig,
            delegate
        )

        val safeOnFailed = RoomBasicActionsDelegateLeaveRoomOnFailedWrapClosure2x1(
            finalizeActionOnAnyResult,
            onFailed,
            delegate
        )

        // The room manager's id wins; if it is blank, the config's room id is used, e.g. "" with a
        // config room id of "abc" gives "abc".
        val currentRoomIdToLeave = delegate.roomManager.roomId.ifBlank { leaveRoomConfig.room.roomId }
        // This is a reference check against the proto default instance, so only that exact object
        // counts as no room and switches to the config's room.
        val currentRoomPBToLeave = if (delegate.roomManager.room === LobbyProto.RoomPB.getDefaultInstance()) {
            leaveRoomConfig.room
        } else {
            delegate.roomManager.room
        }

        // Both sources can be blank; with no room to leave, the wrapped success callback runs with
        // no request sent.
        if (currentRoomIdToLeave.isNullOrBlank()) {
            withContext(Dispatchers.Main, RoomBasicActionsDelegateLeaveRoomClosure2x1(safeOnSuccess))
            return
        }

        // When the config asks for no API call, leaving is treated as a local success.
        if (!leaveRoomConfig.makeApiCall) {
            withContext(Dispatchers.Main, RoomBasicActionsDelegateLeaveRoomClosure2x6(safeOnSuccess))
            return
        }

        // Room usage metrics sent along with the leave request
        val analyticsProvider = RoomMetaDataStore
        val roomMetadata = analyticsProvider.loadMetaData(currentRoomIdToLeave)
        val mySeat = analyticsProvider.roomManager.mySeat
        val properties = JsonBuilder(
            "SoundcloudListenDuration" to roomMetadata.soundCloudListenDuration,
            "WatchYoutubeDuration" to roomMetadata.watchYouTubeDuration,
            "ShareScreenDuration" to roomMetadata.shareScreenDuration,
            "WatchScreenshareDuration" to roomMetadata.watchScreenShareDuration,
            "SharedScreen" to roomMetadata.sharedScreen,
            "WatchedScreenshare" to roomMetadata.watchedScreenShare,
            "VideoChatDuration" to roomMetadata.videoChatDuration,
            "IsNewbieRoom" to if (mySeat?.isNewbie == true) "Yes" else "No",
            "is_group_member" to if (GroupModule.getService().meJoined(UserManager.getCurrentUserId())) "Yes" else "No"
        ).toString()

        // The room id is not passed here; only the serialized metrics string goes with the
        // request.
        when (val apiResult = RoomRepository().leaveRoom(properties)) {
            is ApiResult.Success -> {
                LogUtil.info(delegate.tag, "leave room successfully")
                // runCatching swallows any exception from these side effects, so the success
                // callback below still runs.
                runCatching {
                    val leaveRoomId = RoomManagerImpl.getRoomStayingDuration(currentRoomIdToLeave)
                    AppsFlyerReporter.reportSuccessfulHangout(leaveRoomId, currentRoomPBToLeave)
                    // This posts currentRoomIdToLeave, so the posted id is the one that was left.
                    RxBus.getInstance().post(LeaveRoomSuccessEvent(currentRoomIdToLeave))

                    // Resets the stored room create time to zero after leaving.
                    RoomModule.getService().updateRoomCreateTime(0L)

                    // Only in YouTube mode, with a non-default playing item owned by the current
                    // user, is the current video carried in the event; every other case posts an
                    // empty event.
                    if (RoomModule.getService().isInYouTubeMode()) {
                        val playingMedia = RoomModule.getService().roomPlayingMedia
                        if (playingMedia != LobbyProto.MediaItemPB.getDefaultInstance()
                            && UserManager.isMe(playingMedia.user.uid)
                        ) {
                            RxBus.getInstance()
                                .post(FetchMediaContinueVideoEvent(RoomModule.getService().getCurrentYouTubeVideo()))
                        } else {
                            RxBus.getInstance().post(FetchMediaContinueVideoEvent())
                        }
                    } else {
                        RxBus.getInstance().post(FetchMediaContinueVideoEvent())
                    }
                    // The online message is published only when the config asks for other clients
                    // to be told.
                    if (leaveRoomConfig.notifyOtherClients) {
                        MqttTopicManager.publishFollowingOnlineMessage()
                    }
                }
                withContext(Dispatchers.Main, RoomBasicActionsDelegateLeaveRoomClosure2x3(safeOnSuccess))
            }

            is ApiResult.Failure -> {
                // The safe cast yields null for errors that are not NetworkError, so those take
                // the generic failure path.
                val errorCode = (apiResult.error as? Errors.NetworkError)?.code
                // For code 501 the raw onFailed is handed over instead of safeOnFailed, and the
                // failure log below is skipped.
                if (errorCode == 501) {
                    withContext(
                        Dispatchers.Main,
                        RoomBasicActionsDelegateLeaveRoomClosure2x5(
                            onFailed,
                            apiResult.error,
                            delegate
                        )
                    )
                    return
                }

                LogUtil.info(delegate.tag, "leave room failed")
                withContext(Dispatchers.Main, RoomBasicActionsDelegateLeaveRoomClosure2x4(safeOnFailed, apiResult))
            }
        }
    }
}
