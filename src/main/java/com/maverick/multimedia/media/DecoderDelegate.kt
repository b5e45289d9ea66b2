package com.maverick.multimedia.media

import com.maverick.base.util.LogUtil

/**
 * The common handling of decoder events for a frame consumer: it logs the decoder's lifecycle and
 * its errors.
 */
class DecoderDelegate {

    fun onDecoderAttached(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "attached $decoder")
    }

    fun onDecoderStart(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "started $decoder")
    }

    fun onDecoderPause(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "paused $decoder")
    }

    fun onDecoderResume(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "resumed $decoder")
    }

    fun onDecoderSeek(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "seeked $decoder")
    }

    fun onDecoderFlush(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "flushed $decoder")
    }

    suspend fun onFrameAvailable(decoder: BaseDecoder, frame: MediaClock) {
        LogUtil.debugWithTag(TAG, "$decoder frame ${frame.frameIndex} at ${frame.presentationTimeUs}us available")
    }

    suspend fun onDecodeFrame(decoder: BaseDecoder, frame: MediaClock) {
        LogUtil.debugWithTag(TAG, "$decoder frame ${frame.frameIndex} at ${frame.presentationTimeUs}us decoded")
    }

    fun onDecoderError(decoder: BaseDecoder, message: String) {
        LogUtil.errorWithTag(TAG, "$decoder failed: $message")
    }

    fun onDecoderStop(decoder: BaseDecoder) {
        LogUtil.debugWithTag(TAG, "stopped $decoder")
    }

    companion object {
        private const val TAG = "DecoderDelegate"
    }
}
