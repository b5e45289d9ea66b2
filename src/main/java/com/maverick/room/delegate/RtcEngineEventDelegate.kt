/*
 * Receives the RTC engine's callbacks and turns each one into log output, an RxBus event, or an
 * update to the room manager and its rtcDelegate. Callbacks that change room or user state wrap
 * the work in runOnMainThread, while most RxBus posts go out directly from the callback's own
 * thread, so subscribers must not assume which thread they run on. Audio volume, network quality,
 * mute and video-size callbacks feed roomManager's listeners and dimension tables. Peer stream
 * messages are parsed from JSON, and only those whose signature matches an md5 the receiver
 * recomputes can raise seat, kick or screen-share changes. Connection state is recorded in
 * rtcDelegate.lastRoleMode for use elsewhere.
 */
package com.maverick.room.delegate

import app.event.KickedEvent
import app.event.SeatChangedEvent
import app.lobby.event.EmptyEventP
import app.rtc.event.BroadcastConfig
import app.rtc.event.LocalVideoStreamFailedEvent
import app.rtc.event.RemoteVideoStateChanged
import app.roomitem.RoomStreamMessage
import app.roomitem.VolumeInfo
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.LogHelper
import com.maverick.base.event.UserSnapshotTakenResult
import com.maverick.base.kotlin_ext.deepCopy
import com.maverick.base.kotlin_ext.getAppContext
import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.room.manager.RoomManagerImpl
import rtcevent.ConnectionLostEvent
import rtcevent.JoinChannelSuccess
import rtcevent.LeaveChannelSuccess
import rtcevent.RemoteVideoSizeChangedEvent
import rtcevent.UserEnableLocalVideoEvent
import rtcevent.UserEnableVideoEvent
import rtcevent.UserMuteVideoEvent
import io.agora.rtc.Constants.*
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * Holds no state of its own apart from roomManager, and reaches the rtcDelegate, listeners, room
 * and roomViewManager through it. Every override either logs, posts to RxBus, or defers work
 * through runOnMainThread, and several do more than one of these.
 */
class RtcEngineEventDelegate(@JvmField val roomManager: RoomManagerImpl) : IRtcEngineEventHandler() {

    companion object {
        /**
         * Built from the companion's class, so the tag is the canonical name ending in
         * ".RtcEngineEventDelegate.Companion", not the outer class name.
         */
        @JvmField
        val TAG: String = RtcEngineEventDelegate.Companion::class.java.canonicalName
    }

    /**
     * Converts each speaker's volume from the engine's 0–255 scale to a 0–1 float. For example,
     * 128 becomes 128/255 ≈ 0.502 and 255 becomes 1.0. The whole list goes to roomManager in a
     * single deferred call.
     */
    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
        val volumeInfos = ArrayList<VolumeInfo>()
        speakers.forEach { speaker ->
            val volume = speaker.volume.toFloat() / 255
            // In this callback the engine reports the local user with uid 0, so that entry is
            // mapped to the app's own RTC uid. Without this mapping, the local speaker could not
            // be matched to its seat.
            val uid = if (speaker.uid == 0) UserManager.myRtcUid() else speaker.uid.toLong()
            volumeInfos.add(VolumeInfo(uid, volume))
        }

        // The list is built on the callback thread and only handed over inside runOnMainThread, so
        // roomManager never sees a list that is still being filled.
        runOnMainThread {
            roomManager.onAudioVolumeIndication(volumeInfos, 0.125f)
        }
    }

    /**
     * Posts a fresh ConnectionLostEvent with no payload, so subscribers learn only that the link
     * dropped.
     */
    override fun onConnectionLost() {
        LogUtils.a(TAG, "onConnectionLost")
        RxBus.getInstance().subject.onNext(ConnectionLostEvent())
    }

    /**
     * Each known state is logged and then stored as a raw Int in rtcDelegate.lastRoleMode inside
     * runOnMainThread, so the stored value can lag slightly behind the engine. A state that
     * matches none of the branches is ignored and leaves lastRoleMode unchanged.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        when (state) {
            CONNECTION_STATE_DISCONNECTED -> {
                runOnMainThread {
                    LogHelper.logDebug(reason, "onConnectionStateChangedDisconnected ", roomManager.rtcDelegate.tag)
                    roomManager.rtcDelegate.lastRoleMode = CONNECTION_STATE_DISCONNECTED
                }
            }
            CONNECTION_STATE_CONNECTING -> {
                runOnMainThread {
                    LogHelper.logDebug(reason, "onConnectionStateChangedConnecting ", roomManager.rtcDelegate.tag)
                    roomManager.rtcDelegate.lastRoleMode = CONNECTION_STATE_CONNECTING
                }
            }
            CONNECTION_STATE_CONNECTED -> {
                runOnMainThread {
                    LogHelper.logDebug(reason, "onConnectionStateChangedConnected ", roomManager.rtcDelegate.tag)
                    roomManager.rtcDelegate.lastRoleMode = CONNECTION_STATE_CONNECTED
                }
            }
            CONNECTION_STATE_RECONNECTING -> {
                runOnMainThread {
                    LogHelper.logDebug(reason, "onConnectionStateChangedReconnecting ", roomManager.rtcDelegate.tag)
                    roomManager.rtcDelegate.lastRoleMode = CONNECTION_STATE_RECONNECTING
                }
            }
            // Only the failed state goes beyond recording. It also posts an EmptyEventP so that
            // other parts of the app can react to a connection that will not recover on its own.
            CONNECTION_STATE_FAILED -> {
                runOnMainThread {
                    LogHelper.logDebug(reason, "onConnectionStateChangedFailed ", roomManager.rtcDelegate.tag)
                    roomManager.rtcDelegate.lastRoleMode = CONNECTION_STATE_FAILED
                    RxBus.getInstance().subject.onNext(EmptyEventP())
                }
            }
        }
    }

    /**
     * Engine errors are only logged, together with the engine's own text for the code. Nothing
     * here retries or tells the UI.
     */
    override fun onError(err: Int) {
        val message = String.format(
            "onError code %d message %s",
            err,
            RtcEngine.getErrorDescription(err)
        )
        LogUtil.debugWithThread(TAG, message)
    }

    /**
     * The local frame callback carries no uid, so the dimension is stored under the app's own RTC
     * uid.
     */
    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        LogUtil.debugWithTag(
            TAG,
            "onFirstLocalVideoFrame width = $width, height = $height"
        )
        runOnMainThread {
            roomManager.updateUserVideoDimension(
                UserManager.myRtcUid(),
                width,
                height
            )
        }
    }

    /**
     * Both this callback and onFirstRemoteVideoFrame write the same width and height into
     * roomManager for the same uid. Whichever arrives later overwrites the earlier value, which
     * holds the same size.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        LogUtil.debugWithTag(
            "rtc-video",
            "onFirstRemoteVideoDecoded uid = $uid, width = $width, height = $height"
        )
        runOnMainThread {
            roomManager.updateUserVideoDimension(
                uid.toLong(),
                width,
                height
            )
        }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        LogUtil.debugWithTag(
            "rtc-video",
            "onFirstRemoteVideoFrame uid = $uid, width = $width, height = $height"
        )
        runOnMainThread {
            roomManager.updateUserVideoDimension(
                uid.toLong(),
                width,
                height
            )
        }
    }

    /**
     * Posted straight from the callback thread, not through runOnMainThread. Subscribers that
     * touch UI must switch threads themselves.
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        LogUtil.debugWithTag(
            TAG,
            "onJoinChannelSuccess $channel, $uid, $elapsed"
        )

        RxBus.getInstance().subject.onNext(JoinChannelSuccess(channel, uid, elapsed))
    }

    /**
     * Stats may be null and are forwarded unchanged inside LeaveChannelSuccess.
     */
    override fun onLeaveChannel(stats: RtcStats?) {
        LogUtil.debugWithTag(
            TAG,
            "onLeaveChannel $stats"
        )

        RxBus.getInstance().subject.onNext(LeaveChannelSuccess(stats))
    }

    /**
     * Stopped, capturing and encoding are only logged. Only a failure is surfaced, as a
     * LocalVideoStreamFailedEvent that carries the engine's error code.
     */
    override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
        when (localVideoState) {
            LOCAL_VIDEO_STREAM_STATE_STOPPED -> {
                runOnMainThread {
                    LogUtil.debugWithTag(
                        roomManager.rtcDelegate.tag,
                        "onLocalVideoStreamStopped"
                    )
                }
            }

            LOCAL_VIDEO_STREAM_STATE_CAPTURING -> {
                runOnMainThread {
                    LogUtil.debugWithTag(
                        roomManager.rtcDelegate.tag,
                        "onLocalVideoStreamCapturing"
                    )
                }
            }

            LOCAL_VIDEO_STREAM_STATE_ENCODING -> {
                runOnMainThread {
                    LogUtil.debugWithTag(
                        roomManager.rtcDelegate.tag,
                        "onLocalVideoStreamEncoding"
                    )
                }
            }

            LOCAL_VIDEO_STREAM_STATE_FAILED -> {
                runOnMainThread {
                    RxBus.getInstance().subject.onNext(LocalVideoStreamFailedEvent(error))
                }
            }
        }
    }

    /**
     * The uid of 0 again means the local user and is mapped to the app's RTC uid. The tx and rx
     * quality levels pass through updateQuality unchanged and go to every listener's
     * onSpeakingChanged. Listeners therefore receive quality levels here, not a volume.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        val updateQuality: (Int) -> Int = { quality -> quality }
        runOnMainThread {
            val uidLong = if (uid == 0) UserManager.myRtcUid() else uid.toLong()
            val txLevel = updateQuality(txQuality)
            val rxLevel = updateQuality(rxQuality)
            // Listeners are reached through rtcDelegate's own roomManager reference, and the loop
            // runs inside the deferred block, so the listener list is read when the block runs.
            roomManager.rtcDelegate.roomManager.listeners.forEach {
                it.onSpeakingChanged(uidLong, txLevel, rxLevel)
            }
        }
    }

    /**
     * Of all the states and reasons, only a stop caused by the remote side muting sets the user's
     * muted flag to true. A stop from local muting, a decode after remote unmuting, and starting
     * all clear it. Offline, frozen, failed and the other decode reasons only log and leave the
     * flag as it was.
     */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        when (state) {
            REMOTE_AUDIO_STATE_STOPPED -> {
                when (reason) {
                    // The flag is cleared here rather than set, because this stop comes from the
                    // local side and not from the remote user muting themselves.
                    REMOTE_AUDIO_REASON_LOCAL_MUTED -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_STOPPED uid=" + uid + " reason=REMOTE_AUDIO_REASON_LOCAL_MUTED"
                        )
                        runOnMainThread {
                            roomManager.rtcDelegate.setUserMuted(uid.toLong(), false)
                        }
                    }
                    REMOTE_AUDIO_REASON_REMOTE_MUTED -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_STOPPED uid=" + uid + " reason=REMOTE_AUDIO_REASON_REMOTE_MUTED"
                        )
                        runOnMainThread {
                            roomManager.rtcDelegate.setUserMuted(uid.toLong(), true)
                        }
                    }
                    REMOTE_AUDIO_REASON_REMOTE_OFFLINE -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_STOPPED uid=" + uid + " reason=REMOTE_AUDIO_REASON_REMOTE_OFFLINE"
                        )
                    }
                }
            }
            REMOTE_AUDIO_STATE_FROZEN -> {
                LogUtil.debugWithTag(
                    TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_FROZEN uid=" + uid + " reason=" + reason
                )
            }
            REMOTE_AUDIO_STATE_FAILED -> {
                LogUtil.debugWithTag(
                    TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_FAILED uid=" + uid + " reason=" + reason
                )
            }
            REMOTE_AUDIO_STATE_DECODING -> {
                when (reason) {
                    REMOTE_AUDIO_REASON_NETWORK_RECOVERY -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_DECODING uid=" + uid + " reason=REMOTE_AUDIO_REASON_NETWORK_RECOVERY"
                        )
                    }
                    REMOTE_AUDIO_REASON_LOCAL_UNMUTED -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_DECODING uid=" + uid + " reason=REMOTE_AUDIO_REASON_LOCAL_UNMUTED"
                        )
                    }
                    REMOTE_AUDIO_REASON_REMOTE_UNMUTED -> {
                        LogUtil.debugWithTag(
                            TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_DECODING uid=" + uid + " reason=REMOTE_AUDIO_REASON_REMOTE_UNMUTED"
                        )
                        runOnMainThread {
                            roomManager.rtcDelegate.setUserMuted(uid.toLong(), false)
                        }
                    }
                }
            }
            // Starting always clears the muted flag, whatever the reason code is.
            REMOTE_AUDIO_STATE_STARTING -> {
                LogUtil.debugWithTag(
                    TAG, "onRemoteAudioStateChanged REMOTE_AUDIO_STATE_STARTING uid=" + uid + " reason=" + reason
                )
                runOnMainThread {
                    roomManager.rtcDelegate.setUserMuted(uid.toLong(), false)
                }
            }
        }
    }

    /**
     * Periodic remote audio stats are only logged and feed no state.
     */
    override fun onRemoteAudioStats(stats: RemoteAudioStats) {
        LogUtil.debugWithTag(
            TAG, "onRemoteAudioStats -- stats " + stats
        )
    }

    /**
     * Every handled state posts a RemoteVideoStateChanged carrying the state and the raw reason,
     * even when the reason matches none of the logged cases. The inner when statements only choose
     * a log line. Unknown states post nothing.
     */
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        when (state) {
            REMOTE_VIDEO_STATE_STOPPED -> {
                runOnMainThread {
                    when (reason) {
                        REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateStopped REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateStopped REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateStopped REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE"
                            )
                        }
                    }
                    // Posted inside the same deferred block as the log, so the log line always
                    // comes before the event.
                    RxBus.getInstance().subject.onNext(RemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_STOPPED, reason))
                }
            }

            REMOTE_VIDEO_STATE_FROZEN -> {
                runOnMainThread {
                    when (reason) {
                        REMOTE_VIDEO_STATE_REASON_NETWORK_CONGESTION -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateFrozen REMOTE_VIDEO_STATE_REASON_NETWORK_CONGESTION"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateFrozen REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK"
                            )
                        }
                    }
                    RxBus.getInstance().subject.onNext(RemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_FROZEN, reason))
                }
            }

            REMOTE_VIDEO_STATE_FAILED -> {
                runOnMainThread {
                    when (reason) {
                        REMOTE_VIDEO_STATE_REASON_INTERNAL -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateFailed REMOTE_VIDEO_STATE_REASON_INTERNAL"
                            )
                        }
                    }
                    RxBus.getInstance().subject.onNext(RemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_FAILED, reason))
                }
            }

            REMOTE_VIDEO_STATE_DECODING -> {
                runOnMainThread {
                    when (reason) {
                        REMOTE_VIDEO_STATE_REASON_NETWORK_RECOVERY -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateDecoding REMOTE_VIDEO_STATE_REASON_NETWORK_RECOVERY"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateDecoding REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateDecoding REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED"
                            )
                        }
                        REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK_RECOVERY -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onVideoStateDecoding REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK_RECOVERY"
                            )
                        }
                    }
                    RxBus.getInstance().subject.onNext(RemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_DECODING, reason))
                }
            }

            REMOTE_VIDEO_STATE_STARTING -> {
                runOnMainThread {
                    LogUtil.debugWithTag(
                        roomManager.rtcDelegate.tag,
                        "onVideoStateStarting"
                    )
                    RxBus.getInstance().subject.onNext(RemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_STARTING, reason))
                }
            }
        }
    }

    /**
     * Remote video stats are logged only.
     */
    override fun onRemoteVideoStats(stats: RemoteVideoStats) {
        LogUtil.debugWithTag(
            TAG, "onRemoteVideoStats -- stats " + stats
        )
    }

    /**
     * All five publish states are logged with their url and code. Only a failure goes further and
     * branches on errCode, whose log labels name each of the codes 1 to 10. Codes outside that
     * range are ignored.
     */
    override fun onRtmpStreamingStateChanged(url: String, state: Int, errCode: Int) {
        when (state) {
            RTMP_STREAM_PUBLISH_STATE_IDLE -> {
                LogUtil.debugWithTag(
                    TAG,
                    "onRtmpStreamingStateChanged RTMP_STREAM_PUBLISH_STATE_IDLE" + " url: " + url + ", errCode: " + errCode
                )
            }
            RTMP_STREAM_PUBLISH_STATE_CONNECTING -> {
                LogUtil.debugWithTag(
                    TAG,
                    "onRtmpStreamingStateChanged RTMP_STREAM_PUBLISH_STATE_CONNECTING" + " url: " + url + ", errCode: " + errCode
                )
            }
            RTMP_STREAM_PUBLISH_STATE_RUNNING -> {
                LogUtil.debugWithTag(
                    TAG,
                    "onRtmpStreamingStateChanged RTMP_STREAM_PUBLISH_STATE_RUNNING" + " url: " + url + ", errCode: " + errCode
                )
            }
            RTMP_STREAM_PUBLISH_STATE_RECOVERING -> {
                LogUtil.debugWithTag(
                    TAG,
                    "onRtmpStreamingStateChanged RTMP_STREAM_PUBLISH_STATE_RECOVERING" + " url: " + url + ", errCode: " + errCode
                )
            }
            RTMP_STREAM_PUBLISH_STATE_FAILURE -> {
                LogUtil.debugWithTag(
                    TAG,
                    "onRtmpStreamingStateChanged RTMP_STREAM_PUBLISH_STATE_FAILURE" + " url: " + url + ", errCode: " + errCode
                )

                runOnMainThread {
                    when (errCode) {
                        1 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " INVALID_ARGUMENT " + url
                            )
                        }
                        2 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " ENCRYPTED_STREAM_NOT_ALLOWED " + url
                            )
                        }
                        3 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " CONNECTION_TIMEOUT " + url
                            )
                            // For the code logged as CONNECTION_TIMEOUT, the same url is published
                            // again with transcoding enabled. This uses the engine's two-argument
                            // addPublishStreamUrl. If the engine is null, the safe call makes this
                            // a no-op.
                            AgoraRtcService.rtcEngine?.addPublishStreamUrl(url, true)
                        }
                        4 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " INTERNAL_SERVER_ERROR " + url
                            )
                            // The code logged as INTERNAL_SERVER_ERROR gets the same re-publish.
                            // No retry count is kept here, so each such failure re-adds the url.
                            AgoraRtcService.rtcEngine?.addPublishStreamUrl(url, true)
                        }
                        5 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " RTMP_SERVER_ERROR " + url
                            )
                        }
                        6 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " TOO_OFTEN " + url
                            )
                        }
                        7 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " REACH_LIMIT " + url
                            )
                        }
                        8 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " NOT_AUTHORIZED " + url
                            )
                        }
                        9 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " STREAM_NOT_FOUND " + url
                            )
                        }
                        10 -> {
                            LogUtil.debugWithTag(
                                roomManager.rtcDelegate.tag,
                                "onRtmpStreamPublishFailed" + " FORMAT_NOT_SUPPORTED " + url
                            )
                        }
                        else -> {
                            // Nothing
                        }
                    }
                }
            }
            else -> {
                // Nothing
            }
        }
    }

    // Agora 3.4.0 reports no snapshots (no takeSnapshot API), so nothing calls this.
    fun onSnapshotTaken(
        channel: String,
        uid: Int,
        filePath: String,
        width: Int,
        height: Int,
        errCode: Int
    ) {
        // The snapshot outcome, including its error code, is wrapped as-is into one result object.
        // Subscribers must check errCode themselves, because nothing here filters failures out.
        val result = UserSnapshotTakenResult(
            channel,
            uid,
            filePath,
            width,
            height,
            errCode
        )

        // Posted from the calling thread without runOnMainThread.
        RxBus.getInstance().subject.onNext(result)
    }

    /**
     * Handles small peer messages sent over a data stream. The payload is decoded as a string and
     * parsed by Gson into RoomStreamMessage. The message is acted on only when its s field equals
     * the md5 this method recomputes. An empty or null payload is ignored.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        LogUtils.a(
            TAG, "onStreamMessage uid: $uid, streamId: $streamId, data: $data"
        )
        // The catch covers parsing, signing and action lookup, but each action body runs later
        // inside runOnMainThread. An exception thrown there is therefore not caught by this try.
        try {
            if (data != null && data.isNotEmpty()) {
                // Malformed JSON or a missing data map throws, and the catch below drops the
                // message silently.
                val message =
                    Gson().fromJson(String(data), RoomStreamMessage::class.java)
                // The sender signs the message with an md5 of this string
                val validSource = "${streamId}_${uid}_${message.t}_agoraStreamProtocol_${message.data["nonce"]}"
                val source = if (validSource.isBlank()) {
                    ""
                } else {
                    StringUtils.md5(validSource)
                }
                // A message whose signature does not match is dropped without a log line.
                if (message.s == source) {
                    // A missing action defaults to 0 and falls into the ignored branch. A
                    // non-numeric action makes toInt throw, and the message is dropped by the
                    // catch.
                    when (message.data["action"]?.toInt() ?: 0) {
                        // Action 3 stops screen sharing for the sender, but only if the sender's
                        // seat is the room host. The broadcasterId is the sender uid narrowed to
                        // Int. Senders with no seat, or with a non-host seat, are ignored.
                        3 -> {
                            runOnMainThread {
                                roomManager.rtcDelegate.getSeatByUserId(message.getUid())?.apply {
                                    if (isRoomHost) {
                                        //是当前发言人
                                        val shareScreenModel = roomManager.rtcDelegate.roomManager.roomViewManager?.shareScreenViewModel
                                        shareScreenModel?.updateShareData(BroadcastConfig(
                                            enabled = false,
                                            broadcasterId = message.getUid().toInt()
                                        ),false)
                                    }
                                }
                            }
                        }
                        // Action 1 is honoured only while the MQTT client is disconnected, so a
                        // connected MQTT link stays the one source of kicks. It posts a
                        // KickedEvent for the current room with the sender's seat raw as the only
                        // entry.
                        1 -> {
                            runOnMainThread {
                                if (!AppMqttClient.isConnected()) {
                                    //已断开mqtt连接
                                    roomManager.rtcDelegate.getSeatByUserId(message.getUid())
                                        ?.apply {
                                            RxBus.getInstance().subject.onNext(
                                                KickedEvent(
                                                    roomManager.rtcDelegate.roomManager.room,
                                                    listOf(raw)
                                                )
                                            )
                                        }
                                }
                            }
                        }
                        // Action 2 is likewise honoured only without MQTT. It builds a room whose
                        // seat_ field holds the sender's seat with seatType_ set to 2, then posts
                        // that room in a SeatChangedEvent.
                        2 -> {
                            runOnMainThread {
                                if (!AppMqttClient.isConnected()) {
                                    //已断开mqtt连接
                                    roomManager.rtcDelegate.getSeatByUserId(message.getUid())
                                        ?.apply {
                                            var newRoom = roomManager.rtcDelegate.roomManager.room
                                            // The reflection below writes only to the objects
                                            // returned by deepCopy, not to roomManager.room or the
                                            // seat's raw themselves.
                                            val roomDeepCopy = deepCopy(newRoom)
                                            newRoom = roomDeepCopy
                                            // These field names must match the fields declared in
                                            // RoomPB and SeatPB. Otherwise getDeclaredField throws
                                            // NoSuchFieldException, and that happens inside the
                                            // deferred block.
                                            val roomSeatField =
                                                LobbyProto.RoomPB::class.java.getDeclaredField(
                                                    "seat_"
                                                )
                                            // The fields are private, so they must be made
                                            // accessible before set. Accessibility is turned off
                                            // again after each write.
                                            roomSeatField.isAccessible = true
                                            var newRaw = raw
                                            val newRawDeepCopy =
                                                deepCopy(raw)
                                            newRaw = newRawDeepCopy
                                            val rawTypeField =
                                                LobbyProto.SeatPB::class.java.getDeclaredField(
                                                    "seatType_"
                                                )
                                            rawTypeField.isAccessible = true
                                            rawTypeField.set(newRaw, 2)
                                            rawTypeField.isAccessible = false
                                            roomSeatField.set(newRoom, newRaw)
                                            roomSeatField.isAccessible = false
                                            RxBus.getInstance().subject.onNext(SeatChangedEvent(newRoom))
                                        }
                                }
                            }
                        }
                        else -> {
                            // Unknown, Ignore.
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // Ignore
        }
    }

    /**
     * Stream message errors, including the missed and cached counts, are logged only. No resend or
     * state change follows.
     */
    override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
        LogUtils.a(
            TAG, "onStreamMessageError uid: $uid, streamId: $streamId, error: $error, missed: $missed, cached: $cached"
        )
    }

    /**
     * The token passed in is not used. A renewal for the current roomId is requested instead, and
     * both result callbacks are empty, so neither success nor failure is acted on here.
     */
    override fun onTokenPrivilegeWillExpire(token: String) {
        AgoraRtcService.renewToken(
            getAppContext(),
            roomManager.roomId,
            { },
            { }
        )
    }

    /**
     * The enabled state is written inside runOnMainThread, but the event is posted right away. A
     * subscriber can therefore see the event before updateVideoEnabledState has run.
     */
    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        runOnMainThread {
            roomManager.updateVideoEnabledState(uid.toLong(), enabled)
        }
        RxBus.getInstance().subject.onNext(UserEnableLocalVideoEvent(uid, enabled))
    }

    /**
     * Only disabling is written into roomManager. Enabling posts the event but leaves the stored
     * state for other code to set.
     */
    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableVideo(uid, enabled)
        if (!enabled) {
            runOnMainThread {
                roomManager.updateVideoEnabledState(uid.toLong(), false)
            }
        }
        RxBus.getInstance().subject.onNext(UserEnableVideoEvent(uid, enabled))
    }

    /**
     * When a user joins, any mute the local user had applied to them earlier, as recorded in
     * mutedByMeUids, is applied again. The engine would otherwise play the rejoined user unmuted.
     * After that, every listener is told of the join through onRoleChanged with the uid and
     * elapsed time.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        LogUtil.debugWithTag(TAG, "onUserJoined=======>$uid")
        runOnMainThread {
            roomManager.rtcDelegate.apply {
                val uidLong = uid.toLong()
                if (mutedByMeUids.get(uid)) {
                    setRemoteAudioMuted(uidLong, true)
                }
                roomManager.listeners.forEach {
                    it.onRoleChanged(uidLong, elapsed)
                }
            }
        }
    }

    /**
     * As with local video, the muted state is deferred while the event is posted at once.
     */
    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        super.onUserMuteVideo(uid, muted)
        runOnMainThread {
            roomManager.rtcDelegate.updateVideoMutedState(uid.toLong(), muted)
        }
        RxBus.getInstance().subject.onNext(UserMuteVideoEvent(uid, muted))
    }

    /**
     * The offline handling is packed into a RtcEngineEventDelegateOnUserOfflineClosure built from
     * the reason, this delegate and the uid, and run through runOnMainThread.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        LogUtil.debugWithTag(TAG, "onUserOffline=======>uid=$uid-----reason=$reason")
        runOnMainThread(RtcEngineEventDelegateOnUserOfflineClosure(reason, this, uid))
    }

    /**
     * Super-resolution changes are logged only.
     */
    override fun onUserSuperResolutionEnabled(uid: Int, enabled: Boolean, reason: Int) {
        LogUtil.debugWithTag(
            TAG, "onUserSuperResolutionEnabled uid = " + uid + ", enabled = " + enabled
                    + ", reason = " + reason
        )
    }

    /**
     * The posted event carries only width, height and rotation, without a uid, so subscribers
     * cannot tell whose video changed. The per-user size is stored separately below, keyed by uid,
     * and rotation is not stored.
     */
    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        LogUtil.debugWithTag(
            TAG,
            "onVideoSizeChanged width = $width, height = $height, rotation = $rotation"
        )

        RxBus.getInstance().subject.onNext(
            RemoteVideoSizeChangedEvent(
                width,
                height,
                rotation
            )
        )

        runOnMainThread {
            roomManager.updateUserVideoDimension(uid.toLong(), width, height)
        }
    }

    // Agora 3.4.0 has no virtual background, so nothing calls this.
    fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
        // Logged only, with no state change.
        LogUtil.debugWithTag(
            TAG,
            "onVirtualBackgroundSourceEnabled enabled = $enabled, reason = $reason"
        )
    }

    /**
     * Warning codes are described through the same getErrorDescription call as errors, but they
     * are logged at warn level and nothing else happens.
     */
    override fun onWarning(warn: Int) {
        val message = String.format(
            "onWarning code %d message %s", warn, RtcEngine.getErrorDescription(
                warn
            )
        )
        LogUtil.warn(TAG, message)
    }
}
