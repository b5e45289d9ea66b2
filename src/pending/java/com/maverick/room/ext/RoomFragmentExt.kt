/*
 * Extension helpers for GameRoomFragment that read launch options from its arguments bundle and
 * join the room's audio channel. joinChannel, when in a room, either picks an audio scenario from
 * the user's seat, sets the Agora audio profile and joins, or requests the room action and shows a
 * permission prompt. The join callback applies one-shot argument flags and counts failures in the
 * top-level joinChannelRetryCount. That counter persists across calls and only a successful join
 * resets it. Flags used on success are removed from the bundle so a later call does not repeat
 * them.
 */
package com.maverick.room.ext

import android.content.Intent
import android.net.Uri
import com.maverick.common.utils.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.maverick.agora.AgoraRtcService
import com.maverick.base.event.RoomCreateToInvitedEvent
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.fragment.GameRoomFragment
import d7.AgoraSettings
import util.ApiResultUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import kotlin.math.abs
import kotlinx.coroutines.launch
import lc.DefaultProtos
import xg.RoomManagerProvider

// Failed join attempts since the last successful join; reset on success.
@JvmField
var joinChannelRetryCount = 0

/**
 * Falls back to a new AbstractMediaItem when arguments are null, the key is absent, or the stored
 * value is not an AbstractMediaItem.
 */
fun GameRoomFragment.getRoomMediaItem() = (arguments?.getSerializable("arg_room_media_item") as? AbstractMediaItem)
    ?: AbstractMediaItem()

fun GameRoomFragment.joinChannel(needNotifyJoinedChannel: Boolean = true) {
    // Any exception thrown while setting up the join or the dialog is captured by runCatching, and
    // its result is not used, so the caller gets no failure signal.
    runCatching {
        // Outside a room nothing happens at all.
        if (roomManager.isInRoom()) {
            if (needNotifyJoinedChannel) {
                // Seat source order is mySeat(), then the room seat whose user uid matches the
                // current user's uid, then DefaultProtos.emptySeat, so seatType is never null
                // here.
                val seatType = roomManager.mySeat()
                    ?: Seat(roomManager.room.seatsList.firstOrNull { it.user.uid == UserManager.getInstance().uid } ?: DefaultProtos.emptySeat)
                val audioScenario = RoomManagerProvider.roomManager.roomAudioProfile(seatType = seatType.seatType)
                val result = AgoraRtcService.rtcEngine?.setAudioProfile(AgoraSettings.audioProfile, audioScenario)
                // A failed setAudioProfile, or a null engine giving a null result, is only logged;
                // the join still goes ahead.
                if (result == Constants.ERR_OK) {
                    Logger.d(TAG, "setAudioProfile with scenario $audioScenario success")
                } else {
                    Logger.e(TAG, "setAudioProfile with scenario $audioScenario failed with result $result")
                }

                // Any rc other than ERR_OK is treated as a failed join.
                roomManager.agoraController.joinChannel(roomManager.channelName()) { rc ->
                    if (rc == Constants.ERR_OK) {
                        joinChannelRetryCount = 0
                        // With a non-blank user id, this either broadcasts
                        // RoomCreateToInvitedEvent when the need-mini flag is set, or launches a
                        // coroutine in the fragment's lifecycle scope.
                        if (getUserId().isNotBlank()) {
                            if (isNeedMini()) {
                                RxBus.getInstance().publisher.onNext(RoomCreateToInvitedEvent(getUserId()))
                            } else {
                                ApiResultUtils.lifecycleScopeOf(this).launch(block = RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x1(this))
                            }
                        }
                        if (isMuteLocalAudio()) {
                            roomManager.agoraController.muteLocalAudio(isMuteLocalAudio(), updateTopic = false)
                            // After the key is removed, isMuteLocalAudio() returns false, so a
                            // later successful join does not mute again.
                            arguments?.remove("arg_room_mute_local_audio")
                        }

                        val shouldOpenVideoChat = arguments?.getBoolean("arg_room_open_video_chat") ?: false
                        if (shouldOpenVideoChat) {
                            actionManager.videoChatUiController?.show()
                            // Same one-shot rule as the mute flag: the video chat UI is shown only
                            // on the first successful join that sees the flag.
                            arguments?.remove("arg_room_open_video_chat")
                        }
                    } else {
                        LogUtils.d(TAG, "join channel failed: ${RtcEngine.getErrorDescription(abs(rc))}")

                        // Pre-increment means the first failure makes the count 1 and the second
                        // makes it 2, both below 3, so both launch the ...x2 block. The third
                        // failure makes it 3 and launches ...x3, as does every later failure until
                        // a success resets it.
                        if (++joinChannelRetryCount < 3) {
                            ApiResultUtils.lifecycleScopeOf(this).launch(block = RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x2(this))
                        } else {
                            ApiResultUtils.lifecycleScopeOf(this).launch(block = RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x3(this))
                        }
                    }
                }
            } else {
                // Without join notification, the room action is still requested in the lifecycle
                // scope, onRoomReady runs from its callback, and the permission hint dialog is
                // shown alongside.
                ApiResultUtils.lifecycleScopeOf(this).launch {
                    roomManager.requestRoomAction(callback = {
                        roomEventDelegate.onRoomReady()
                    })
                }

                ((CommonHintDialog(context)).showDialog(context.getString(R.string.room_create_permission_request_message),
                    context.getString(R.string.common_cancel),
                    context.getString(R.string.common_settings),
                    negativeTextColor = ColorUtils.getColor(context, R.color.dialog_color_white),
                    positiveTextColor = ColorUtils.getColor(context, R.color.dialog_color_62FD75))).apply {
                    // The settings button opens the system app-details screen for this package.
                    setOnPositiveClick {
                        val localContext = this.context
                        val localIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")

                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is
                        // not an Activity.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        localIntent.data = Uri.fromParts("package", this.context.packageName, null)
                        localContext.startActivity(localIntent)
                    }
                }
            }
        }
    }
}

/**
 * Bundle.getBoolean yields false for a missing key and the elvis covers null arguments, so each of
 * these flag readers defaults to false.
 */
fun GameRoomFragment.isMuteLocalAudio() = arguments?.getBoolean("arg_room_mute_local_audio") ?: false

fun GameRoomFragment.isOpenWithRobot() = arguments?.getBoolean("arg_room_open_with_robot")
    ?: false

fun GameRoomFragment.isOpenFromMock() = arguments?.getBoolean("arg_room_open_from_mock")
    ?: false

fun GameRoomFragment.isNeedMini() = arguments?.getBoolean("arg_room_need_mini")
    ?: false

fun GameRoomFragment.isRoomCreatedByMyself() = arguments?.getBoolean("arg_room_created_by_myself")
    ?: false
