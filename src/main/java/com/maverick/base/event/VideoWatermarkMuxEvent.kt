/*
 * Represents a watermark mux's progress, its completion with a video path, its cancellation or its
 * failure with an error; the companion factories return the sealed base type so callers can check
 * exhaustively with when.
 */
package com.maverick.base.event

sealed class VideoWatermarkMuxEvent {

    data class Progress(val progress: Float) : VideoWatermarkMuxEvent()
    data class Completed(val videoPath: String) : VideoWatermarkMuxEvent()
    /**
     * Not a data class or object, so each instance equals only itself.
     */
    class Canceled : VideoWatermarkMuxEvent()
    open class Failed(val error: Throwable) : VideoWatermarkMuxEvent()

    companion object {
        fun progress(progress: Float): VideoWatermarkMuxEvent = Progress(progress)
        fun completed(path: String): VideoWatermarkMuxEvent = Completed(path)
        fun canceled(): VideoWatermarkMuxEvent = Canceled()
        fun failed(error: Throwable): VideoWatermarkMuxEvent = Failed(error)
    }

}
