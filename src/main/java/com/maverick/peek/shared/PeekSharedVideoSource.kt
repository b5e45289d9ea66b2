/*
 * Contract between the shared-video delegate and its stages: it exposes source metadata, decoders
 * by index, frame segments, the encoder and the recorder, plus notify callbacks for the reset,
 * caching, rendering and recording stages.
 */
package com.maverick.peek.shared

import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.multimedia.media.utils.VideoDecoderHolder
import com.maverick.multimedia.media.utils.VideoMetaData
import frame.FrameHolder
import result.SharedVideoResult

interface PeekSharedVideoSource {

    fun getMediaInfos(): List<VideoMetaData>

    fun getTrack(index: Int): VideoDecoderHolder

    fun notifyResetVideoSourcesCompleted()

    fun notifyCachingVideoFrameCompleted()

    fun notifyRenderingVideoFramesCompleted()

    val isRecording: Boolean

    val segmentList: List<FrameHolder>

    fun notifyRecordingVideoFramesCompleted()

    /**
     * May return null, so callers must handle a missing encoder.
     */
    fun getEncoder(): MediaEncoder?

    val recorder: PeekSharedRecorder

    interface PeekSharedVideoListener {
        fun onStart()

        fun onStop()

        fun onCancel()

        fun onComplete(result: SharedVideoResult)
    }

}
