/*
 * Holds the one optional RtcEngine and the tokens from the last successful token request, and
 * wraps engine calls so that each returns -1 or does nothing while no engine is set. getRTCToken
 * launches the request in the given scope and then switches to the main thread. There it either
 * stores both tokens and calls onSuccess, or calls onFailed with a code. joinChannel and
 * renewToken build on it: their success callbacks read lastMessage, which has just been stored.
 * The engine has to be assigned to rtcEngine from outside before joining or renewing has any
 * effect.
 */
package com.maverick.agora

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.defaultScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AgoraRtcService {
    val TAG = AgoraRtcService::class.java.canonicalName

    /**
     * Stays null until a caller assigns it, and every engine call here is null-safe.
     */
    var rtcEngine: RtcEngine? = null

    /**
     * Empty until the first successful token response, then that response's message. rtcToken and
     * token both return it.
     */
    var lastMessage = ""
    var broadcastToken = ""

    val eventHandler = EventHandler()

    class EventHandler : IRtcEngineEventHandler()

    /**
     * The RTC token of the last token request (its message field).
     */
    val rtcToken: String
        get() = lastMessage

    val token: String
        get() = lastMessage

    /**
     * The screen-sharing client's token from the last token request.
     */
    val screenToken: String
        get() = broadcastToken

    /**
     * The observer given the raw local and remote video frames; null when none is registered.
     * Agora 3.4.0's Java API delivers no raw video frames, so nothing feeds it from the engine.
     */
    var videoFrameObserver: IVideoFrameObserver? = null
        /**
         * With a private setter, only registerVideoFrameObserver can change the observer, and
         * passing null clears it.
         */
        private set

    fun registerVideoFrameObserver(observer: IVideoFrameObserver?) {
        videoFrameObserver = observer
    }

    /**
     * Adds a listener for the engine's events; does nothing when no engine exists.
     */
    fun addHandler(handler: IRtcEngineEventHandler) {
        rtcEngine?.addHandler(handler)
    }

    fun removeHandler(handler: IRtcEngineEventHandler) {
        rtcEngine?.removeHandler(handler)
    }

    /**
     * Forwards its arguments to getRTCToken unchanged.
     */
    fun fetchRtcToken(
        coroutineScope: CoroutineScope,
        channelName: String,
        doOnSuccess: (response: LobbyProto.EnumResponse) -> Unit,
        doOnError: (code: Int) -> Unit
    ) {
        getRTCToken(coroutineScope, channelName, doOnSuccess, doOnError)
    }

    /**
     * Requests a fresh token for [channelName] and hands it to the engine.
     */
    fun renewToken(
        context: Context,
        channelName: String,
        onSuccess: () -> Unit,
        onFailed: (code: Int) -> Unit
    ) {
        // The renewal runs inside the success callback, after getRTCToken has stored the new token
        // in lastMessage. With no engine, onSuccess still runs.
        getRTCToken(defaultScope(), channelName, {
            rtcEngine?.renewToken(lastMessage)
            onSuccess()
        }, onFailed)
    }

    /**
     * Requests fresh tokens for [channelName]; the screen-sharing token is then in screenToken.
     */
    fun renewScreenToken(
        coroutineScope: CoroutineScope,
        channelName: String,
        onSuccess: () -> Unit,
        onFailed: (code: Int) -> Unit
    ) {
        // The response is dropped because getRTCToken has already stored both tokens before this
        // callback runs.
        getRTCToken(coroutineScope, channelName, { onSuccess() }, onFailed)
    }

    fun setRemoteVideoCanvas(canvas: VideoCanvas): Int =
        rtcEngine?.setupRemoteVideo(canvas) ?: -1

    /**
     * Same result as muteRemoteVideo, including -1 when no engine exists.
     */
    fun muteRemoteVideoStream(uid: Long, mute: Boolean): Int = muteRemoteVideo(uid, mute)

    /**
     * Volume of one remote user on the engine's 0..100 scale; -1 when no engine is set.
     */
    fun setRemoteUserVolume(uid: Int, volume: Int): Int = adjustPlaybackVolume(uid.toLong(), volume)

    /**
     * Failure codes: a non-SUCCESS response code is passed as its enum ordinal, and a failed
     * request is passed as -2.
     */
    fun getRTCToken(
        coroutineScope: CoroutineScope,
        channelName: String,
        onSuccess: (response: LobbyProto.EnumResponse) -> Unit,
        onFailed: (code: Int) -> Unit
    ) {
        coroutineScope.launch {
            when (val result = processApiResponse(ApiServices.api.fetchRtcToken(channelName))) {
                is ApiResult.Success -> {
                    // Example: a response whose code is the third ResponseCode constant reaches
                    // onFailed as 2.
                    if (result.data.code == LobbyProto.ResponseCode.SUCCESS) {
                        // The tokens are stored on the main thread before the callback runs, so
                        // any callback that reads lastMessage sees the new value.
                        withContext(Dispatchers.Main) {
                            lastMessage = result.data.message
                            broadcastToken = result.data.broadcastToken
                            onSuccess.invoke(result.data)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            onFailed.invoke(result.data.code.ordinal)
                        }
                    }
                }

                is ApiResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        onFailed.invoke(-2)
                    }
                }
            }
        }
    }

    /**
     * Fetches a token and then joins with it, passing an empty string as the optional info and
     * narrowing rtcUid to Int. onResult receives the join code, -1 when no engine exists, or the
     * token failure code.
     */
    fun joinChannel(channelName: String, rtcUid: Long, onResult: (result: Int) -> Unit) {
        getRTCToken(
            defaultScope(),
            channelName,
            onSuccess = { response ->
                val joinCode = rtcEngine?.joinChannel(
                    lastMessage,
                    channelName,
                    "",
                    rtcUid.toInt()
                )
                LogUtil.debugWithTag(
                    "joinChannel",
                    "joinCode == $joinCode, channelName == $channelName, rtcUid == $rtcUid"
                )
                if (joinCode == 0) {
                    // The speakerphone is switched on only when the join call returned 0.
                    rtcEngine?.setEnableSpeakerphone(true)
                }

                onResult.invoke((joinCode ?: -1))
            }, onFailed = {
                LogUtil.debugWithTag("joinChannel getRtcToken Failure", it.toString())
                onResult.invoke(it)
            })
    }

    /**
     * toInt() keeps only the low 32 bits of the id, so 4294967297L becomes uid 1.
     */
    fun muteRemoteVideo(uid: Long, mute: Boolean): Int =
        rtcEngine?.muteRemoteVideoStream(uid.toInt(), mute) ?: -1

    /**
     * The uid is narrowed as in muteRemoteVideo, and the call returns -1 when no engine exists.
     */
    fun adjustPlaybackVolume(uid: Long, volume: Int): Int =
        rtcEngine?.adjustUserPlaybackSignalVolume(uid.toInt(), volume) ?: -1
}
