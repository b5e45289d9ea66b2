package com.maverick.peek.record

import com.maverick.multimedia.media.encoder.MediaEncoder

/**
 * Callbacks for the front and rear recording stages, plus the encoders they share.
 */
interface RecorderController {
    fun onFrontCameraStarted(): PeekVideoRecorder
    fun onRearSourceVideoCreated()
    fun onRecordingCompleted()
    fun onRearCameraStarted()
    fun onCameraSwitched()

    val videoEncoder: MediaEncoder
    val coverEncoder: MediaEncoder
}
