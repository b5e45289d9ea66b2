/*
 * Drives local and remote video through the Agora RTC engine held by AgoraRtcService, as the
 * implementation of VideoChatRenderer. One encoder configuration is built per renderer and reused.
 * Each time local video starts or resumes, or the camera switches, that configuration's mirror
 * mode is rewritten from the stored front-camera preference before it is passed to the engine.
 * Containers are reused: an existing first child is taken as the TextureView, and otherwise one is
 * created. Engine calls are skipped when the engine is null, but callbacks still run.
 */
package com.maverick.videochat.delegate

import android.view.TextureView
import android.widget.FrameLayout
import com.maverick.agora.AgoraRtcService
import com.maverick.agora.BlankVideoSource
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.AgoraDefaultSource
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE

open class AgoraVideoRenderer : VideoChatRenderer {

    /**
     * Gives 320x240 at 24 fps, with 480 as the third (bitrate) argument and adaptive orientation.
     * Both EncoderSettings fields are set just above, so the elvis fallbacks are never taken here.
     */
    val encoderConfig: VideoEncoderConfiguration = EncoderSettings().let {
        it.frameRate = FRAME_RATE.FRAME_RATE_FPS_24
        it.orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        VideoEncoderConfiguration(
            VideoEncoderConfiguration.VD_320x240,
            it.frameRate ?: FRAME_RATE.FRAME_RATE_FPS_24,
            480,
            it.orientationMode ?: ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        )
    }

    /**
     * If the container has any child, the first one is returned cast to TextureView, so any
     * existing first child must be a TextureView or the cast throws. Otherwise a new view is
     * created, added to fill the container and returned. The method returns null only if creation
     * yields null.
     */
    fun getOrCreateTextureView(container: FrameLayout): TextureView? {
        var canvasView: TextureView?
        if (container.childCount == 0) {
            canvasView = RtcEngine.CreateTextureView(AppContext.context)
            canvasView ?: return null
            container.addView(
                canvasView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        } else {
            canvasView = container.getChildAt(0) as TextureView?
        }

        return canvasView
    }

    override fun startLocalVideo(container: FrameLayout?, callback: () -> Unit) {
        LogUtil.debugWithTag("rtc-video", "startLocalVideoChat")
        AgoraRtcService.rtcEngine?.let {
            // Capture uses the width and height of the 640x480 preset. The camera direction
            // follows the stored preference: front when mirror mode is 1, rear when it is 2.
            with(CameraCapturerConfiguration.CD_640x480) {
                it.setCameraCapturerConfiguration(
                    CameraCapturerConfiguration(
                        width,
                        height,
                        if (getCameraMirrorMode() == 1) CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
                        else CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR
                    )
                )
            }

            it.enableLocalVideo(true)
            // The shared config is mutated in place, so this mirror mode stays in encoderConfig
            // until the next rewrite, and getEncoderConfiguration returns it.
            it.setVideoEncoderConfiguration(encoderConfig.also { config ->
                config.mirrorMode = getCameraMirrorMode()
            })
        }

        // Runs even when the engine is null.
        callback()
    }

    // 1: mirrored (front camera), 2: not mirrored
    fun getCameraMirrorMode(): Int {
        // The preference defaults to true, so with nothing stored this returns 1.
        return if (AppPrefs.getBool(
                "key_using_front_camera",
                true
            )
        ) 1
        else 2
    }

    /**
     * Reuses or creates the TextureView in viewCanvas, then sets the render mode for this uid,
     * then hands a canvas for the uid to AgoraRtcService. If no view could be created, the canvas
     * is built with a null view.
     */
    override fun setupRemoteVideo(uid: Int, viewCanvas: FrameLayout) {
        val canvasView: TextureView? = getOrCreateTextureView(viewCanvas)
        // Web clients are mirrored (1), others are not (2)
        val mirrorMode =
            if (RoomModule.getService().getClientOSTypeByRtcUid(uid) == Seat.ClientOS.Web.toString()) {
                1
            } else {
                2
            }
        // Hidden render mode scales the video to fill the view and crops what overflows.
        AgoraRtcService.rtcEngine?.setRemoteRenderMode(
            uid,
            VideoCanvas.RENDER_MODE_HIDDEN,
            mirrorMode
        )
        AgoraRtcService.setRemoteVideoCanvas(VideoCanvas(canvasView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    override fun setupLocalPreview(container: FrameLayout?) {
        // A null container does nothing.
        container ?: return
        val canvasView: TextureView? = getOrCreateTextureView(container)
        // uid 0 in the canvas stands for the local user.
        AgoraRtcService.rtcEngine?.setupLocalVideo(
            VideoCanvas(canvasView, VideoCanvas.RENDER_MODE_HIDDEN, 0)
        )
    }

    override fun startRemoteVideo(uid: Int, container: FrameLayout, callback: () -> Unit) {
        setupRemoteVideo(uid, container)
        callback()
    }

    /**
     * Removes every child, including the TextureView, so the next getOrCreateTextureView on this
     * container creates a fresh view. The uid is not used.
     */
    override fun clearRemoteView(uid: Int, container: FrameLayout, callback: () -> Unit) {
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        callback()
    }

    override fun switchCamera(container: FrameLayout) {
        // The stored flag is flipped first so that getCameraMirrorMode below reads the new value.
        // The flag flips even when the engine is null, and then the camera direction and the
        // preference no longer match.
        AppPrefs.putBoolean(
            "key_using_front_camera",
            !AppPrefs.getBool(
                "key_using_front_camera",
                true
            )
        )
        AgoraRtcService.rtcEngine?.let { safeEngine ->
            safeEngine.setVideoEncoderConfiguration(encoderConfig.also {
                it.mirrorMode = getCameraMirrorMode()
            })
            safeEngine.switchCamera()
        }
    }

    override fun getEncoderConfiguration(): VideoEncoderConfiguration = encoderConfig

    /**
     * Swaps in a BlankVideoSource and mutes the outgoing stream. resumeLocalVideo reverses both
     * with the default source and also reapplies the mirror mode.
     */
    override fun pauseLocalVideo(container: FrameLayout?, callback: () -> Unit) {
        LogUtil.debugWithTag("rtc-video", "pauseLocalVideoChat")
        AgoraRtcService.rtcEngine?.let { safeEngine ->
            safeEngine.setVideoSource(BlankVideoSource())
            safeEngine.muteLocalVideoStream(true)
        }
        callback()
    }

    override fun resumeLocalVideo(container: FrameLayout?, callback: () -> Unit) {
        LogUtil.debugWithTag("rtc-video", "resumeLocalVideoChat")
        AgoraRtcService.rtcEngine?.let { safeEngine ->
            safeEngine.setVideoSource(AgoraDefaultSource())
            safeEngine.setVideoEncoderConfiguration(
                encoderConfig.also {
                    it.mirrorMode = getCameraMirrorMode()
                }
            )
            safeEngine.muteLocalVideoStream(false)
        }
        callback()
    }

    /**
     * Only disables local capture. Unlike pause, it leaves the video source and the mute state as
     * they are.
     */
    override fun stopLocalVideo(container: FrameLayout?, callback: () -> Unit) {
        LogUtil.debugWithTag("rtc-video", "stopLocalVideoChat")
        AgoraRtcService.rtcEngine?.enableLocalVideo(false)
        callback()
    }
}
