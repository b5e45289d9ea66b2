package com.maverick.multimedia.graph.utils

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import app.decode.DecodedVideoFrame
import com.maverick.base.util.AppContext
import com.maverick.multimedia.media.BaseDecoder
import com.maverick.multimedia.media.MediaClock
import com.maverick.multimedia.media.utils.VideoMetaData
import egl.EglCore
import geometry.VertexBuffer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/**
 * Decodes up to [frameWindow] frames of [videoUri], from [startTimeUs] on, into textures of the
 * host's texture pool, at the host's decode size ([MediaTextureHost.getIndex] x
 * [MediaTextureHost.getState]). Each frame goes to the host's media queue as a DecodedVideoFrame
 * stamped with the host's time for it; frame indices count from [firstFrameIndex]. The decoder
 * renders on its own EGL context, which shares the pool's, so the frames are upright in the
 * pool's textures (their first row is the top of the picture, as in a bitmap texture).
 */
class EGLVideoDecoder(
    private val host: MediaTextureHost,
    private val videoUri: Uri,
    private val metaData: VideoMetaData,
    private val frameWindow: Int,
    private val startTimeUs: Long,
    private val firstFrameIndex: Int,
) : BaseDecoder(host) {

    override fun decode() {
        val pool = host.getTexturePool()
        val width = host.getIndex()
        val height = host.getState()
        val egl = EglCore(pool.eglContext, false)
        val eglSurface = egl.createOffscreenSurface(1, 1)
        egl.makeCurrent(eglSurface)

        val oesTexture = IntArray(1)
        GLES20.glGenTextures(1, oesTexture, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val frameSignal = Semaphore(0)
        val surfaceTexture = SurfaceTexture(oesTexture[0])
        surfaceTexture.setOnFrameAvailableListener { frameSignal.release() }
        val outputSurface = Surface(surfaceTexture)

        val framebuffer = IntArray(1)
        GLES20.glGenFramebuffers(1, framebuffer, 0)
        val program = buildProgram()
        val positionHandle = GLES20.glGetAttribLocation(program, "a_Position")
        val texCoordHandle = GLES20.glGetAttribLocation(program, "a_TextureCoordinates")
        val texMatrixLocation = GLES20.glGetUniformLocation(program, "u_TexMatrix")
        val textureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit")
        val quad = VertexBuffer(COPY_QUAD)
        val texMatrix = FloatArray(16)

        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(AppContext.getContext(), videoUri, null)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: throw IllegalArgumentException("no video track in $videoUri")
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            if (startTimeUs > 0L) {
                extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            }
            val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec = decoder
            decoder.configure(format, outputSurface, null, 0)
            decoder.start()

            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var decoded = 0
            var frameIndex = firstFrameIndex
            while (!isStopped && decoded < frameWindow) {
                if (!inputDone) {
                    val inIndex = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (inIndex >= 0) {
                        val buffer = decoder.getInputBuffer(inIndex)!!
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (outIndex < 0) continue
                val endOfStream = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                // Frames before the start time (decoded from the previous sync frame) are dropped.
                val render = info.size > 0 && info.presentationTimeUs >= startTimeUs
                decoder.releaseOutputBuffer(outIndex, render)
                if (render) {
                    if (!frameSignal.tryAcquire(FRAME_WAIT_MS, TimeUnit.MILLISECONDS)) {
                        throw IllegalStateException("no frame from the decoder of $videoUri")
                    }
                    surfaceTexture.updateTexImage()
                    surfaceTexture.getTransformMatrix(texMatrix)
                    val clock = MediaClock(frameIndex, info.presentationTimeUs)
                    runBlocking { listener.onFrameAvailable(this@EGLVideoDecoder, clock) }

                    val shared = runBlocking { pool.extractFrames(width, height, 1) }.first()
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0])
                    GLES20.glFramebufferTexture2D(
                        GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, shared.textureId, 0
                    )
                    GLES20.glViewport(0, 0, width, height)
                    GLES20.glUseProgram(program)
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0])
                    GLES20.glUniform1i(textureUnitLocation, 0)
                    GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0)
                    quad.setVertexAttribPointer(0, positionHandle, 2, STRIDE)
                    quad.setVertexAttribPointer(2, texCoordHandle, 2, STRIDE)
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                    // The frame must be complete before another context reads the texture.
                    GLES20.glFinish()

                    val frame = DecodedVideoFrame(videoUri, metaData, shared).apply {
                        timestamp = host.getTimeAt(clock, clock.frameIndex)
                    }
                    host.getMediaQueue().put(frame)
                    runBlocking { listener.onDecodeFrame(this@EGLVideoDecoder, clock) }
                    decoded++
                    frameIndex++
                }
                if (endOfStream) break
            }
        } finally {
            codec?.let {
                runCatching { it.stop() }
                it.release()
            }
            extractor.release()
            outputSurface.release()
            surfaceTexture.release()
            GLES20.glDeleteProgram(program)
            GLES20.glDeleteFramebuffers(1, framebuffer, 0)
            GLES20.glDeleteTextures(1, oesTexture, 0)
            egl.makeNothingCurrent()
            egl.releaseSurface(eglSurface)
            egl.release()
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
        private const val FRAME_WAIT_MS = 2_500L
        private const val STRIDE = 4 * 4

        /**
         * A triangle strip over the viewport whose bottom row samples the top of the picture, so
         * the copy's first row is the picture's top.
         */
        private val COPY_QUAD = floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
        )

        private const val VERTEX_SHADER = """
            uniform mat4 u_TexMatrix;
            attribute vec4 a_Position;
            attribute vec4 a_TextureCoordinates;
            varying vec2 v_TextureCoordinates;
            void main() {
                v_TextureCoordinates = (u_TexMatrix * a_TextureCoordinates).xy;
                gl_Position = a_Position;
            }
        """

        private const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            uniform samplerExternalOES u_TextureUnit;
            varying vec2 v_TextureCoordinates;
            void main() {
                gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);
            }
        """

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("shader compile failed: $log")
            }
            return shader
        }

        private fun buildProgram(): Int {
            val vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
            val fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException("program link failed: $log")
            }
            return program
        }
    }
}
