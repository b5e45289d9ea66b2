/*
 * Decodes video on top of BaseDecoder and renders frames to a Surface, so onOutputBuffer has
 * nothing to do. The surface is used directly if given; otherwise it is taken from the
 * SurfaceView's holder, waiting for the holder's creation callback when the surface is not yet
 * valid. checkSurface rejects the case where neither is present. seek first rebuilds the codec
 * when needReset is set, then seeks the source and flushes the codec.
 */
package app.video.decode

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.maverick.base.util.AppContext
import com.maverick.multimedia.media.BaseDecoder
import com.maverick.multimedia.graph.base.MediaSource
import app.video.source.UriExtractor
import java.nio.ByteBuffer

open class VideoDecoder(
    uri: Uri,
    var surfaceView: SurfaceView?,
    var surface: Surface?

) : BaseDecoder(uri) {

    private val tag = "VideoDecoder"

    /**
     * Pushes the decoder's buffer size to the source each time the output format changes.
     */
    override fun onFormatChanged(format: MediaFormat?) {
        mediaSource?.setBufferSize(mBufferSize)
    }

    override fun onStart() {

    }

    override fun seek(position: Long, mode: Int): Long {
        if (needReset) {
            // Rebuild the codec from scratch before seeking
            try {
                mediaCodec?.reset()
                // Rewinds the source before reconfiguring; the seek below then moves it to the
                // requested position.
                mediaSource?.seekTo(0, 0)
                // Passes start=false so onCodecConfigured is not called; the codec is started on
                // the next line instead.
                configureCodec(mediaCodec!!, mediaSource!!.getFormat()!!, false)
                mediaCodec?.start()
                needReset = false
                mBufferInfo = MediaCodec.BufferInfo()
                mInputBuffers = mediaCodec?.inputBuffers
                mOutputBuffers = mediaCodec?.outputBuffers

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        mediaSource?.seekTo(position, mode)
        // Flushing discards frames queued from the old position, so output resumes from the seek
        // target.
        mediaCodec?.flush()

        needReset = false

        mBufferInfo = MediaCodec.BufferInfo()
        // Returns 0 in every case, not the position actually reached.
        return 0
    }

    override fun onOutputBuffer(outputBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {

    }

    override fun requiresSurface(): Boolean {
        return true
    }

    override fun configureCodec(codec: MediaCodec, format: MediaFormat, start: Boolean): Boolean {
        if (surface != null) {
            codec.configure(format, surface, null, 0)
            if (start) {
                onCodecConfigured()
            }
        } else {
            // A null view, holder or surface also fails this check, so the callback branch is
            // taken; with a null view, no callback is registered at all.
            if (surfaceView?.holder?.surface?.isValid != true) {
                // No surface yet: configure again once it has been created
                surfaceView?.holder?.addCallback(object :SurfaceHolder.Callback2{
                    override fun surfaceRedrawNeeded(holder: SurfaceHolder) {

                    }

                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // Configures once: a later re-creation must not configure the codec again.
                        holder.removeCallback(this)
                        surface = holder.surface
                        configureCodec(codec, format, start)
                    }

                    override fun surfaceChanged(
                        holder: SurfaceHolder,
                        format: Int,
                        width: Int,
                        height: Int
                    ) {

                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {

                    }

                })
                // Returns false to signal that configuration is deferred until surfaceCreated
                // fires.
                return false
            } else {
                surface = surfaceView?.holder?.surface
                // The recursion stops after one step because surface is now set, so the first
                // branch configures the codec.
                configureCodec(codec, format, start)
            }
        }
        return true
    }

    override fun createExtractor(uri: Uri): MediaSource {
        return UriExtractor(AppContext.getContext(), uri)
    }

    override fun checkSurface(): Boolean {
        // With no view and no surface there is nowhere to render, so the error is reported to
        // stateListener.
        if (surfaceView == null && surface == null) {
            Log.w(tag, "SurfaceView和Surface都为空，至少需要一个不为空")
            stateListener?.decoderError(
                this,
                "显示器为空"
            )
            return false
        }
        return true
    }
}
