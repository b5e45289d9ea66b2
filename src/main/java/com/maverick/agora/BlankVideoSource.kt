package com.maverick.agora

import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.mediaio.MediaIO

/**
 * A camera-type video source that never delivers a frame: set on the engine while the local
 * video is paused, so the camera is released and nothing is sent.
 */
class BlankVideoSource : IVideoSource {

    private var consumer: IVideoFrameConsumer? = null

    override fun onInitialize(consumer: IVideoFrameConsumer?): Boolean {
        this.consumer = consumer
        return true
    }

    override fun onStart(): Boolean = true

    override fun onStop() {
    }

    override fun onDispose() {
        consumer = null
    }

    override fun getBufferType(): Int = MediaIO.BufferType.BYTE_ARRAY.intValue()

    override fun getCaptureType(): Int = MediaIO.CaptureType.CAMERA.intValue()

    override fun getContentHint(): Int = MediaIO.ContentHint.NONE.intValue()
}
