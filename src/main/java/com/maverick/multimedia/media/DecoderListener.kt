package com.maverick.multimedia.media

/**
 * What a decoder reports to whoever consumes its frames. [onFrameAvailable] comes when a frame
 * has reached the decoder's surface, [onDecodeFrame] once it has been handed on;
 * [onDecodeFrameWindowCompleted] when the decoder has decoded all the frames it was asked for (or
 * its source ended or failed) and has freed its resources.
 */
interface DecoderListener {
    fun onDecoderAttached(decoder: BaseDecoder)
    fun onDecoderStart(decoder: BaseDecoder)
    fun onDecoderPause(decoder: BaseDecoder)
    fun onDecoderResume(decoder: BaseDecoder)
    fun onDecoderSeek(decoder: BaseDecoder)
    fun onDecoderFlush(decoder: BaseDecoder)
    suspend fun onFrameAvailable(decoder: BaseDecoder, frame: MediaClock)
    suspend fun onDecodeFrame(decoder: BaseDecoder, frame: MediaClock)
    fun onDecoderError(decoder: BaseDecoder, message: String)
    fun onDecoderStop(decoder: BaseDecoder)
    fun onDecodeFrameWindowCompleted()
}
