package com.maverick.agora

import java.nio.ByteBuffer

/**
 * Raw video frames for the room: the local camera's captured frames and each remote user's
 * frames before they are drawn, as the room photo and the video chat controller read them.
 *
 * The served Agora SDK (3.4.0) has no raw video frame observer in its Java API, so this is the
 * app's own type; AgoraRtcService holds the registered observer.
 */
abstract class IVideoFrameObserver {

    /**
     * One frame in the format the observer asked for (RGBA for format 2): [yBuffer] holds the
     * pixels of a [width] x [height] image.
     */
    class VideoFrame(
        val width: Int,
        val height: Int,
        val yBuffer: ByteBuffer,
        val rotation: Int = 0,
        val renderTimeMs: Long = 0L
    )

    /**
     * A frame from the local camera; the return value tells the producer whether to keep it.
     */
    abstract fun onCaptureVideoFrame(videoFrame: VideoFrame?): Boolean

    /**
     * A frame of the remote user [uid].
     */
    abstract fun onRenderVideoFrame(uid: Int, videoFrame: VideoFrame?): Boolean

    /**
     * 0 YUV420, 1 YUV422, 2 RGBA.
     */
    open fun getVideoFormatPreference(): Int = 0

    /**
     * Whether frames come already rotated upright.
     */
    open fun getRotationApplied(): Boolean = false
}
