/*
 * Exposes the video recorder, front and rear notifications for source-video creation and recording
 * completion, and two nullable encoders.
 */
package com.maverick.peek.record

import com.maverick.multimedia.media.encoder.MediaEncoder

interface RecorderController {
    fun videoRecorder(): PeekVideoRecorder
    fun notifyRearSourceVideoCreated()
    fun notifyFrontSourceVideoCreated()
    fun notifyRearRecordingCompleted()
    fun notifyFrontRecordingCompleted()

    val videoEncoder: MediaEncoder?
    val coverEncoder: MediaEncoder?
}
