package com.maverick.multimedia.media

/**
 * When one decoded frame falls: its index in the decoder's window and its presentation time in
 * the source video, in microseconds.
 */
class MediaClock(val frameIndex: Int, val presentationTimeUs: Long)
