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
import app.video.decode.VideoDecoder

/**
 * Owns at most one decoder session and the Surface made for it; starting again replaces both.
 */
class VideoDecoderHolder {
    private var session: DecoderSession? = null
    private var surface: Surface? = null

    /**
     * Never drops the count below zero, and does nothing without a session.
     */
    fun releaseReference() {
        if (hasReferences()) {
            session?.run { refCount-- }
        }
    }

    fun hasReferences(): Boolean {
        return (session?.refCount ?: 0) > 0
    }

    /**
     * No session counts as an error, so callers see true before any start and after release.
     */
    fun hasError(): Boolean {
        return session?.failed ?: true
    }

    val isFinished get() = session?.finished ?: false
    fun release() {
        session?.stop()
        session = null
        surface?.release()
        surface = null
    }

    fun startDecoder(uri: Uri, surface: Surface?, onDecoderFinish: (Uri) -> Unit = {}) {
        // The previous session is stopped before a new one takes its place.
        session?.stop()
        val newSession = DecoderSession(uri, null, surface).apply {
            this.listener = object : DecoderListener() {
                override suspend fun onStart(decoder: BaseDecoder, clock: MediaClock) {
                    // Counts each decoder start so references can be released later.
                    this@apply.refCount++
                }

                override fun onFinish(decoder: BaseDecoder) {
                    LogUtil.d("createSharedVideo", "decoderFinish ${decoder}")
                    onDecoderFinish(uri)
                    this@apply.finished = true

                }

                override fun onError(decoder: BaseDecoder, message: String) {
                    this@apply.failed = true
                }

                override fun onPrepare(decoder: BaseDecoder) {
                    LogUtil.d("createSharedVideo", "decoderPrepare ${decoder}")

                }

                override fun onRelease(decoder: BaseDecoder) {

                }

            }
        }
        // The session runs on the pool thread, while the flags below are written from decoder
        // callbacks; hence they are @Volatile.
        DefaultPoolExecutor.getInstance().execute(newSession)
        this.session = newSession
        newSession.start()
    }

    fun startVideoDecoderWithSurfaceTexture(uri: Uri, st: SurfaceTexture, onDecoderFinish: (Uri) -> Unit = {}) {
        // The old Surface is released before the new one is made, so a running decoder must not
        // still draw into it.
        surface?.release()
        val surface = Surface(st)
        startDecoder(uri, surface, onDecoderFinish)
        this.surface = surface

    }


    private class DecoderSession(uri: Uri, view: SurfaceView?, surface: Surface?) : VideoDecoder(uri, view, surface) {
        @Volatile
        var finished = false

        @Volatile
        var refCount = 0

        @Volatile
        var failed: Boolean = false
    }
}
