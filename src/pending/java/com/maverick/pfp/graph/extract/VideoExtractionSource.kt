package com.maverick.pfp.graph.extract

import android.net.Uri
import com.maverick.multimedia.graph.component.VideoSource
import com.maverick.multimedia.media.MediaClock

open class VideoExtractionSource(videoUri: Uri) : VideoSource(videoUri) {
    /**
     * Minimum height is a fifth of baseHeight; the maximum adds that fifth on top of baseHeight.
     */
    override fun getMinHeight() = CoverVideoPair.baseHeight / 5

    override fun getMaxHeight() = CoverVideoPair.baseHeight + getMinHeight()

    override fun getMinWidth() = CoverVideoPair.frameHeight

    override fun getMaxWidth() = CoverVideoPair.frameWidth

    override fun getTileWidth() = CoverVideoPair.frameWidth

    override fun getTileHeight() = CoverVideoPair.frameHeight

    override fun getThreadCount() = 1

    /**
     * Frames are sampled about every 333 ms, roughly three per second.
     */
    override fun getFrameIntervalUs() = 333000L

    /**
     * Uses the decoder's presentation time, so count is ignored.
     */
    override fun getFrameTimestamp(frame: MediaClock, count: Int) = frame.bufferInfo.presentationTimeUs
}
