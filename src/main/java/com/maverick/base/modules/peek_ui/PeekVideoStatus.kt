/*
 * Integer states of the video pipeline, from idle through resetting, caching, rendering and
 * recording frames to completion. SOURCE retention drops the annotation when compiling.
 */
package com.maverick.base.modules.peek_ui

@Retention(AnnotationRetention.SOURCE)
annotation class PeekVideoStatus {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_RESET_VIDEO_SOURCES = 1
        const val STATUS_CACHE_VIDEO_FRAMES = 2
        const val STATUS_RENDING_FRAMES = 3
        const val STATUS_RECORDING_FRAMES = 4
        const val STATUS_RECORDING_COMPLETED = 5
    }
}
