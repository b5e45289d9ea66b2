/*
 * Runs one video decode session at a time, drawing frames into a Surface on a pooled thread and
 * pacing them with a reference count. Starting a decoder stops the previous session. Each rendered
 * frame raises the count through the listener, and the decode loop will not take the next frame
 * until callers bring the count back to zero with releaseReference. Listener callbacks set the
 * finished and failed flags, which isFinished and hasError read, and release stops the session and
 * frees the Surface this holder owns.
 */
package com.maverick.multimedia.media.utils

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.SurfaceView
import com.alibaba.android.arouter.thread.DefaultPoolExecutor
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.media.BaseDecoder
import com.maverick.multimedia.media.DecoderListener
import com.maverick.multimedia.media.MediaClock
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.maverick.base.util.AppContext
import kotlinx.coroutines.runBlocking

class VideoDecoderHolder {
    /**
     * Replaced on every start and cleared by release, so the query methods read only the latest
     * session.
     */
    private var session: DecoderSession? = null
    /**
     * Only a Surface this holder built from a SurfaceTexture is kept here; one passed straight to
     * startDecoder is not stored.
     */
    private var surface: Surface? = null

    fun releaseReference() {
        // The guard keeps refCount from going below zero, so extra calls once it is zero do
        // nothing.
        if (hasReferences()) {
            session?.run { refCount-- }
        }
    }

    fun hasReferences(): Boolean {
        return (session?.refCount ?: 0) > 0
    }

    fun hasError(): Boolean {
        // With no session this reports true, both before any start and after release.
        return session?.failed ?: true
    }

    /**
     * Unlike hasError, with no session this reports false.
     */
    val isFinished get() = session?.finished ?: false
    fun release() {
        session?.stop()
        session = null
        surface?.release()
        surface = null
    }

    fun startDecoder(uri: Uri, surface: Surface?, onDecoderFinish: (Uri) -> Unit = {}) {
        session?.stop()
        val newSession = DecoderSession(uri, null, surface, object : DecoderListener {
            // Set by onDecoderAttached; the other callbacks read it, so they rely on attach having
            // been delivered first.
            lateinit var session: DecoderSession

            override suspend fun onFrameAvailable(decoder: BaseDecoder, frame: MediaClock) {
                // Counts each decoded frame so references can be released later.
                session.refCount++
            }

            override fun onDecoderStop(decoder: BaseDecoder) {
                LogUtil.d("createSharedVideo", "decoderFinish ${decoder}")
                onDecoderFinish(uri)
                // onDecoderFinish runs before finished is set, so polling isFinished from inside
                // that callback still gives false.
                session.finished = true

            }

            override fun onDecoderError(decoder: BaseDecoder, message: String) {
                session.failed = true
            }

            override fun onDecoderStart(decoder: BaseDecoder) {
                LogUtil.d("createSharedVideo", "decoderPrepare ${decoder}")

            }

            override fun onDecoderAttached(decoder: BaseDecoder) {
                session = decoder as DecoderSession
            }

            override fun onDecoderPause(decoder: BaseDecoder) {}
            override fun onDecoderResume(decoder: BaseDecoder) {}
            override fun onDecoderSeek(decoder: BaseDecoder) {}
            override fun onDecoderFlush(decoder: BaseDecoder) {}
            override suspend fun onDecodeFrame(decoder: BaseDecoder, frame: MediaClock) {}
            override fun onDecodeFrameWindowCompleted() {}
        })
        // The session is stored as current before start() is called on it.
        DefaultPoolExecutor.getInstance().execute(newSession)
        this.session = newSession
        newSession.start()
    }

    fun startVideoDecoderWithSurfaceTexture(uri: Uri, st: SurfaceTexture?, onDecoderFinish: (Uri) -> Unit = {}) {
        // The old Surface is released only after the previous session has been stopped, so a running
        // decoder must not still draw into it.
        val oldSurface = this.surface
        // A null texture gives a null surface, and startDecoder passes no view, so decode then
        // throws "no surface".
        val surface = st?.let { Surface(it) }
        startDecoder(uri, surface, onDecoderFinish)
        oldSurface?.release()
        this.surface = surface

    }


    /**
     * Decodes the video of [uri] into [surface] (or the SurfaceView's surface), one frame at a
     * time: after each frame it waits until every reference to the frame has been released.
     */
    private class DecoderSession(
        private val uri: Uri,
        private val view: SurfaceView?,
        private val surface: Surface?,
        listener: DecoderListener
    ) : BaseDecoder(listener) {
        @Volatile
        var finished = false

        /**
         * Raised once per rendered frame and lowered by releaseReference; decode waits for zero
         * before taking the next output buffer.
         */
        @Volatile
        var refCount = 0

        @Volatile
        var failed: Boolean = false

        override fun decode() {
            // A direct surface wins over the SurfaceView's one; with neither, decode throws before
            // any codec is created.
            val output = surface ?: view?.holder?.surface ?: throw IllegalStateException("no surface")
            val extractor = MediaExtractor()
            var codec: MediaCodec? = null
            try {
                extractor.setDataSource(AppContext.getContext(), uri, null)
                // first() throws NoSuchElementException when no track is "video/…", and the
                // finally block still releases the extractor.
                val track = (0 until extractor.trackCount).first {
                    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
                }
                extractor.selectTrack(track)
                val format = extractor.getTrackFormat(track)
                val c = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                codec = c
                c.configure(format, output, null, 0)
                c.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                var frameIndex = 0
                while (!isStopped) {
                    if (!inputDone) {
                        val inIndex = c.dequeueInputBuffer(TIMEOUT_US)
                        if (inIndex >= 0) {
                            val size = extractor.readSampleData(c.getInputBuffer(inIndex)!!, 0)
                            // A negative size means no samples remain, so an empty end-of-stream
                            // buffer is queued and input stops.
                            if (size < 0) {
                                c.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                c.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outIndex = c.dequeueOutputBuffer(info, TIMEOUT_US)
                    // Negative indices are timeouts or status codes such as a format change and
                    // carry no frame.
                    if (outIndex < 0) continue
                    // Only buffers with data are drawn; an empty end-of-stream buffer is released
                    // without rendering.
                    val render = info.size > 0
                    c.releaseOutputBuffer(outIndex, render)
                    if (render) {
                        runBlocking { listener.onFrameAvailable(this@DecoderSession, MediaClock(frameIndex++, info.presentationTimeUs)) }
                        // Polls every 5 ms until all references are released or the session stops,
                        // so a consumer that never calls releaseReference stalls decoding.
                        while (refCount > 0 && !isStopped) Thread.sleep(5)
                    }
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            } finally {
                // stop() is wrapped so that a failure there still lets the codec and extractor be
                // released.
                runCatching { codec?.stop() }
                codec?.release()
                extractor.release()
            }
        }

        companion object {
            /**
             * Dequeue wait of 10,000 µs, which is 10 ms per input or output attempt.
             */
            private const val TIMEOUT_US = 10_000L
        }
    }
}
