package com.maverick.multimedia.media

import android.media.MediaCodec
import capture.CaptureFileUtil

/**
 * One MediaCodec encoder writing into the muxer of its [session]. Subclasses configure the codec
 * and feed it; this class starts it, drains its output into the session and finishes the stream.
 * [listener] hears start, stop and release.
 */
abstract class MediaRecorderBase(
    protected val session: CaptureFileUtil,
    protected val listener: Listener?,
) {
    interface Listener {
        fun onStarted(recorder: MediaRecorderBase) {}
        fun onStopped(recorder: MediaRecorderBase) {}
        fun onReleased(recorder: MediaRecorderBase) {}
    }

    /**
     * The file this recorder's session writes.
     */
    val outputPath: String
        get() = session.outputPath

    protected var codec: MediaCodec? = null
    private val bufferInfo = MediaCodec.BufferInfo()
    private var trackIndex = -1
    private val drainLock = Any()

    @Volatile
    var isRecording = false
        private set

    /**
     * Returns a configured, not yet started codec.
     */
    protected abstract fun createCodec(): MediaCodec

    /**
     * Runs right after the codec has started, to begin feeding it.
     */
    protected open fun onCodecStarted() {}

    /**
     * Tells the codec no more input follows.
     */
    protected abstract fun signalEndOfStream()

    /**
     * Runs after the codec is released, to free the subclass's own resources.
     */
    protected open fun onReleased() {}

    fun prepare() {
        if (codec == null) {
            codec = createCodec()
        }
    }

    fun start() {
        val c = codec ?: throw IllegalStateException("start before prepare")
        if (isRecording) return
        c.start()
        isRecording = true
        onCodecStarted()
        listener?.onStarted(this)
    }

    /**
     * Ends the stream, writes what the codec still holds and releases it. A second call does
     * nothing.
     */
    fun stop() {
        if (!isRecording) return
        isRecording = false
        runCatching {
            signalEndOfStream()
            drain(true)
        }
        session.onTrackStopped()
        listener?.onStopped(this)
        release()
    }

    private fun release() {
        runCatching { codec?.stop() }
        runCatching { codec?.release() }
        codec = null
        onReleased()
        listener?.onReleased(this)
    }

    /**
     * Moves encoded output into the muxer. With [endOfStream] it waits until the codec reports
     * the end of the stream; otherwise it returns once no output is ready.
     */
    protected fun drain(endOfStream: Boolean) {
        synchronized(drainLock) {
            val c = codec ?: return
            var tries = 0
            while (true) {
                val index = c.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
                when {
                    index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                        // After the end-of-stream signal give the codec a bounded time to finish.
                        if (!endOfStream || ++tries > MAX_EOS_TRIES) return
                    }
                    index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        trackIndex = session.addTrack(c.outputFormat)
                    }
                    index >= 0 -> {
                        val data = c.getOutputBuffer(index)
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                            // The config data already went to the muxer with the output format.
                            bufferInfo.size = 0
                        }
                        if (data != null && bufferInfo.size > 0 && trackIndex >= 0) {
                            data.position(bufferInfo.offset)
                            data.limit(bufferInfo.offset + bufferInfo.size)
                            session.writeSampleData(trackIndex, data, bufferInfo)
                        }
                        c.releaseOutputBuffer(index, false)
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            return
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
        private const val MAX_EOS_TRIES = 100
    }
}
