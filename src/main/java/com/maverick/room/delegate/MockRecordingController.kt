/*
 * Toggles whether the local audio stream is muted on AgoraRtcService's engine, with a debug log
 * for each switch. Start unmutes and stop mutes. Both skip the mute call while rtcEngine is null,
 * and release does nothing.
 */
package com.maverick.room.delegate

import com.maverick.agora.AgoraRtcService
import com.maverick.base.util.LogUtil

class MockRecordingController : RoomRecordingController {
    private val agoraService = AgoraRtcService
    
    override fun startRecording() {
        LogUtil.debugWithTag("mock", "startRecording audio")
        agoraService.rtcEngine?.muteLocalAudioStream(false)
    }
    
    override fun stopRecording() {
        LogUtil.debugWithTag("mock", "stopRecording audio")
        agoraService.rtcEngine?.muteLocalAudioStream(true)
    }
    
    override fun release() {
        // No resources to release in mock
    }
}
