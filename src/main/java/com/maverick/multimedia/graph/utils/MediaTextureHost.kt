package com.maverick.multimedia.graph.utils

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.media.DecoderListener
import com.maverick.multimedia.media.MediaClock
import app.media.pipeline.FrameSource

/**
 * Source of decoded frames in textures drawn from a FrameSource, with a queue that downstream
 * links consume. [getIndex] and [getState] give the width and height frames are decoded at.
 */
interface MediaTextureHost : DecoderListener {
    fun pause()
    fun getMediaQueue(): BaseMediaQueue<MediaData>
    fun getIndex(): Int
    fun getTexturePool(): FrameSource
    /**
     * Maps the given index to a time using mediaClock.
     */
    fun getTimeAt(mediaClock: MediaClock, index: Int): Long
    fun start()
    fun getState(): Int
}
