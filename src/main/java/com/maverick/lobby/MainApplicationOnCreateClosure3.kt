/*
 * Creates and configures the RTC engine, then publishes it in AgoraRtcService.rtcEngine. A log
 * config is built first, but it is attached to the engine config only when the debugger enables
 * Agora logs. The engine config takes its app id from a string resource and its event handler from
 * AgoraRtcService. Every step runs inside one try, so any Throwable is logged under
 * AgoraRtcService.TAG and never reaches the caller.
 */
package com.maverick.lobby

import android.util.Log
import com.maverick.agora.AgoraDefaults
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.filePath
import com.maverick.base.modules.isDebugEnabledForType
import com.maverick.base.modules.debugger.IDebuggerProvider
import com.maverick.base.util.AppContext
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig

internal class MainApplicationOnCreateClosure3 : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            val config = RtcEngineConfig.LogConfig().apply {
                level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
                filePath = AppContext.context.filePath("agora", "agora-main.log")
                // 4 * 1024 evaluates to 4096.
                fileSize = 4 * 1024
            }
            val cfg = RtcEngineConfig().apply {
                mAppId = AppContext.context.getString(R.string.agora_app_id)
                mEventHandler = AgoraRtcService.eventHandler
                mContext = AppContext.context.applicationContext
                // SDK log file is only written when the debugger enables it
                if (isDebugEnabledForType(IDebuggerProvider.DebugType.EnableAgoraLogs)) {
                    mLogConfig = config
                }
            }
            RtcEngine.create(cfg).apply {
                setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                setParameters("{ \n" +
                        "    \"che.video.beauty_version\": 1,\n" +
                        "    \"che.video.beauty.sharpness\": 0.3,\n" +
                        "    \"che.hardware_encoding\": 1,\n" +
                        "    \"che.hardware_decoding\": 1,\n" +
                        "    \"che.video.switchSwDecoderEnable\": false,\n" +
                        "    \"che.video.android.enable_hwdec_un240p\": 1,\n" +
                        "    \"che.video.enc_auto_adjust\": 0\n" +
                        "}")
                setDefaultAudioRoutetoSpeakerphone(true)

                enableAudioVolumeIndication(AgoraDefaults.volumeIndicationInterval, 3, true)
                enableSoundPositionIndication(true)
                // enableLocalVideo(false) comes after enableVideo, so the later call leaves local
                // capture off while video stays enabled for the engine.
                enableVideo()
                enableLocalVideo(false)
                adjustPlaybackSignalVolume(AgoraDefaults.playbackSignalVolume)
                // The engine is assigned last, inside apply, so the shared field is set only after
                // every configuration call above has succeeded. An exception anywhere above leaves
                // it unchanged.
                AgoraRtcService.rtcEngine = this
            }
        } catch (t: Throwable) {
            Log.e(AgoraRtcService.TAG, Log.getStackTraceString(t))
        }
    }
}
