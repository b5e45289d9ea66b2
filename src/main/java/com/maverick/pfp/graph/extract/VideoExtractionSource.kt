/*
 * Video source whose size limits, tile size and frame count come from shared constants. It reports
 * one thread, a 333000 µs frame interval, and each frame's presentation time as its timestamp.
 */
package com.maverick.pfp.graph.extract

import android.net.Uri
import com.maverick.multimedia.graph.component.VideoSource
import com.maverick.multimedia.media.MediaClock

open class VideoExtractionSource(videoUri: Uri) : VideoSource(videoUri) {
    fun getMinHeight() = CoverVideoPair.baseHeight / 5

    /**
     * Base height plus a fifth of it; for example, a base of 500 gives 600.
     */
    fun getMaxHeight() = CoverVideoPair.baseHeight + getMinHeight()

    fun getMinWidth() = CoverVideoPair.frameHeight

    fun getMaxWidth() = CoverVideoPair.frameWidth

    fun getTileWidth() = CoverVideoPair.frameWidth

    fun getTileHeight() = CoverVideoPair.frameHeight

    fun getThreadCount() = 1

    fun getFrameIntervalUs() = 333000L

    override fun getTimeAt(frame: MediaClock, count: Int) = frame.presentationTimeUs

    /**
     * Decodes as many frames as the frame strip keeps.
     */
    override fun getTotalFrames() = ExtractionConfig.maxFrameCount
}
