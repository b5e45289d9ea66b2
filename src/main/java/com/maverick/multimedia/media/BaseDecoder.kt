package com.maverick.multimedia.media

import java.util.concurrent.CountDownLatch

/**
 * A decoder that runs on an executor thread: [run] waits for [start], then [decode]s, reporting
 * to [listener]. [stop] ends decoding at the next frame (or keeps it from starting). Unless it was
 * stopped, the decoder reports its window completed when decoding ends, also after a failure, so
 * whoever chains decoders can go on with the next source.
 */
abstract class BaseDecoder(protected val listener: DecoderListener) : Runnable {

    private val startSignal = CountDownLatch(1)

    @Volatile
    var isStopped = false
        private set

    init {
        listener.onDecoderAttached(this)
    }

    fun start() {
        startSignal.countDown()
    }

    fun stop() {
        isStopped = true
        startSignal.countDown()
    }

    /**
     * Decodes on the calling thread and frees everything it created before returning.
     */
    protected abstract fun decode()

    final override fun run() {
        startSignal.await()
        if (isStopped) return
        listener.onDecoderStart(this)
        try {
            decode()
        } catch (e: Throwable) {
            listener.onDecoderError(this, e.message ?: e.toString())
        }
        listener.onDecoderStop(this)
        if (!isStopped) {
            listener.onDecodeFrameWindowCompleted()
        }
    }
}
