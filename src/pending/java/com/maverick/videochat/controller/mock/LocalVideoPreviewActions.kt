/*
 * Drives the local camera preview on the shared RTC engine: resume turns local video on and then
 * starts the preview, and pause stops the preview and then turns local video off.
 */
package com.maverick.videochat.controller.mock

import com.maverick.agora.AgoraRtcService

import io.agora.rtc.Constants

import com.maverick.base.util.Logger

import videoaction.LocalVideoActionBase

class LocalVideoPreviewActions : LocalVideoActionBase() {
    override fun resume(callback: () -> Unit) {
        Logger.i("previewStart")
        AgoraRtcService.rtcEngine?.run {
            enableLocalVideo(true)
            if (AgoraRtcService.rtcEngine?.startPreview() == Constants.ERR_OK) {
            }
        }
        // This runs whether or not an engine exists or the preview started, so the caller's seat
        // state still advances.
        callback.invoke()
    }

    override fun pause(callback: () -> Unit) {
        Logger.i("previewStop")
        AgoraRtcService.rtcEngine?.run {
            if (stopPreview() == Constants.ERR_OK) {
            }
            enableLocalVideo(false)
        }
        callback.invoke()
    }

}
