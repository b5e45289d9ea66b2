/*
 * Contract for rendering local and remote video into FrameLayout containers. The local methods and
 * the remote start and clear methods take a callback to run when they finish; the Agora renderer
 * runs it synchronously after issuing its engine calls. setupRemoteVideo and setupLocalPreview
 * only bind a view and take no callback.
 */
package com.maverick.videochat.delegate

import android.widget.FrameLayout
import io.agora.rtc.video.VideoEncoderConfiguration

interface VideoChatRenderer {

    fun pauseLocalVideo(container: FrameLayout?, callback: () -> Unit)
    fun resumeLocalVideo(container: FrameLayout?, callback: () -> Unit)
    fun stopLocalVideo(container: FrameLayout?, callback: () -> Unit)
    fun startLocalVideo(container: FrameLayout?, callback: () -> Unit)
    fun setupRemoteVideo(uid: Int, viewCanvas: FrameLayout)
    fun setupLocalPreview(container: FrameLayout?)
    fun startRemoteVideo(uid: Int, container: FrameLayout, callback: () -> Unit)
    fun clearRemoteView(uid: Int, container: FrameLayout, callback: () -> Unit)
    fun switchCamera(container: FrameLayout)
    fun getEncoderConfiguration(): VideoEncoderConfiguration
}
