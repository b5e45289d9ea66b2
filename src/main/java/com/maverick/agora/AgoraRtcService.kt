package com.maverick.agora

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.defaultScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AgoraRtcService {
    val TAG = AgoraRtcService::class.java.canonicalName

    var rtcEngine: RtcEngine? = null

    var lastMessage = ""
    var broadcastToken = ""

    val eventHandler = EventHandler()

    class EventHandler : IRtcEngineEventHandler()

    fun getRTCToken(
        coroutineScope: CoroutineScope,
        channelName: String,
        onSuccess: (response: LobbyProto.EnumResponse) -> Unit,
        onFailed: (code: Int) -> Unit
    ) {
        // Results are handed back on Dispatchers.Main, so the callbacks may touch UI state.
        coroutineScope.launch {
            when (val result = processApiResponse(ApiServices.api.fetchRtcToken(channelName))) {
                is ApiResult.Success -> {
                    if (result.data.code == LobbyProto.ResponseCode.SUCCESS) {
                        withContext(Dispatchers.Main) {
                            lastMessage = result.data.message
                            broadcastToken = result.data.broadcastToken
                            onSuccess.invoke(result.data)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // A server error code is reported as its enum ordinal, which callers
                            // must keep apart from the -2 used for transport failure.
                            onFailed.invoke(result.data.code.ordinal)
                        }
                    }
                }

                is ApiResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        // -2 means the request itself failed, not that the server refused it.
                        onFailed.invoke(-2)
                    }
                }
            }
        }
    }

    /**
     * onResult gets 0 on success, the engine's error code, -1 when no engine is set, or a code
     * from the token request.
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
                    // The speakerphone is only switched on after a successful join.
                    rtcEngine?.setEnableSpeakerphone(true)
                }

                onResult.invoke((joinCode ?: -1))
            }, onFailed = {
                LogUtil.debugWithTag("joinChannel getRtcToken Failure", it.toString())
                onResult.invoke(it)
            })
    }

    /**
     * Returns -1 when no engine is set.
     */
    fun muteRemoteVideo(uid: Long, mute: Boolean): Int =
        rtcEngine?.muteRemoteVideoStream(uid.toInt(), mute) ?: -1

    fun adjustPlaybackVolume(uid: Long, volume: Int): Int =
        rtcEngine?.adjustUserPlaybackSignalVolume(uid.toInt(), volume) ?: -1
}
