/*
 * Turns decoded video frames into an encoded share clip. onSizeChanged passes three pairs of slot
 * arrays to TextureLoader.resize and sizes the encoder surface. onRendering drains the first
 * forward queue, drawing each decoded frame into the next src/dst slot, and may draw five corner
 * textures and one center texture for the watermark. It then submits the dst texture ids as
 * FramePackets with evenly spaced timestamps to the encoder found through the first backward
 * queue. The rendered flag makes this whole pass happen once, and releaseBuffers hands the same
 * arrays back to TextureLoader.
 */
package com.maverick.room_photo.graph.renderer

import android.opengl.GLES20
import com.maverick.base.kotlin_ext.retryWithTimeout
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.EndOfStreamData
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.room_photo.graph.share.RoomPhotoShareRenderingObject
import recorder.FramePacket
import kotlinx.coroutines.runBlocking
import render.BaseRenderer
import render.FrameRenderer
import surface.SurfaceUtils
import texture.TextureLoader
import app.decode.DecodedVideoFrame
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

internal class RoomPhotoShareRenderer(internal val renderingObject: RoomPhotoShareRenderingObject, private val videoConfig: VideoMetaData?) : BaseRenderer() {

    /**
     * How long one encode attempt may take, read by every attempt.
     */
    var encodeTimeoutMs: Long = 3000L

    /**
     * Set only at the very end of onRendering, so every later call returns at once.
     */
    private var rendered = false

    private val renderer: FrameRenderer = ShareFrameRenderer()

    companion object {
        const val DEFAULT_VALUE = 0

        // Falls back to 24 when there is no videoConfig, and every timing value in onRendering
        // derives from this.
        private fun getFrameRate(obj: RoomPhotoShareRenderer): Int {
            return obj.videoConfig?.frameRate ?: 24
        }

        private fun findEncoder(obj: RoomPhotoShareRenderer): MediaEncoder? {
            // Returns null unless the target of the first backward queue is a FrameRecorder, and
            // then every encode loop skips its submissions.
            return (obj.renderingObject.queues.backward.getOrNull(DEFAULT_VALUE)?.to as? FrameRecorder)
                ?.encoder?.encoder
        }
    }

    override fun getRenderImpl(): FrameRenderer = renderer

    inner class ShareFrameRenderer : FrameRenderer {

        /**
         * One slot pair per decoded frame, indexed by the running frame count, so at most 180
         * frames have a slot.
         */
        private val srcX = IntArray(180)
        private val dstX = IntArray(180)

        /**
         * Watermark slots: five corner textures that are cycled through, plus one center texture.
         */
        private val cornerSrcX = IntArray(5)
        private val cornerDstX = IntArray(5)

        private val centerSrcX = IntArray(1)
        private val centerDstX = IntArray(1)

        override fun onInit() {}

        override fun onSizeChanged(width: Int, height: Int) {
            TextureLoader.resize(srcX, dstX, width, height)
            TextureLoader.resize(cornerSrcX, cornerDstX, width, height)
            TextureLoader.resize(centerSrcX, centerDstX, width, height)
            SurfaceUtils.updateSize(findEncoder(this@RoomPhotoShareRenderer), width, height)
        }

        override fun onRendering() {
            if (rendered) return

            // number of decoded frames drawn so far; advanced by the draw task
            val frameCount = AtomicReference<Int?>(DEFAULT_VALUE)
            runCatching {
                var sign = DEFAULT_VALUE
                // pull frames while the graph is running, until end of stream
                while (true) {
                    // The loop continues only while the renderer runs.
                    if (!isRendering) {
                        break
                    }
                    renderingObject.apply {
                        // The 100 ms poll timeout returns null when the queue is idle, so the loop
                        // goes back to check isRendering rather than blocking forever.
                        queues.forward[DEFAULT_VALUE].poll(100L, TimeUnit.MILLISECONDS)?.let { data ->
                            when (data) {
                                is DecodedVideoFrame -> {
                                    val index = frameCount.get()!!
                                    TextureLoader.drawWithTextures(srcX[index], dstX[index], RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure1x1x1(this@RoomPhotoShareRenderer, frameCount, data))
                                }
                                is EndOfStreamData -> sign = 1
                                else -> LogUtil.debugWithTag("RoomPhotoShareRenderer", "Unknown media data type")
                            }
                        }
                    }
                    // Only EndOfStreamData sets sign, so unknown data types are logged and the
                    // loop keeps reading.
                    if (sign != 0) break
                }
            }.onFailure {
                // Any exception ends the pull loop, and encoding still goes ahead with the frames
                // counted so far.
                it.printStackTrace()
            }

            renderingObject.apply {
                if (enableWatermark) {
                    for (index in DEFAULT_VALUE until 5) {
                        TextureLoader.drawWithTextures(cornerSrcX[index], cornerDstX[index], RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure3x1(this@RoomPhotoShareRenderer, index))
                    }
                    TextureLoader.drawWithTextures(centerSrcX[DEFAULT_VALUE], centerDstX[DEFAULT_VALUE], RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure4(this@RoomPhotoShareRenderer))
                }
            }

            // Blocks until all GL commands have completed, so the textures are fully drawn before
            // their ids are handed to the encoder.
            GLES20.glFinish()

            // Nanoseconds per frame: at 24 fps, step = 1000000000 / 24 = 41666666, so frame 3 is
            // stamped 124999998.
            val step = 1000000000L / getFrameRate(this@RoomPhotoShareRenderer)
            // Eleven bounds, 0.2 s of frames apart, covering two seconds. At 24 fps they are 0,
            // 4.8, 9.6, … 48.
            val thresholds = listOf(0.0f, getFrameRate(this@RoomPhotoShareRenderer) * 0.2f, getFrameRate(this@RoomPhotoShareRenderer) * 0.4f, getFrameRate(this@RoomPhotoShareRenderer) * 0.6f, getFrameRate(this@RoomPhotoShareRenderer) * 0.8f, getFrameRate(this@RoomPhotoShareRenderer).toFloat(), getFrameRate(this@RoomPhotoShareRenderer) * 1.2f, getFrameRate(this@RoomPhotoShareRenderer) * 1.4f, getFrameRate(this@RoomPhotoShareRenderer) * 1.6f, getFrameRate(this@RoomPhotoShareRenderer) * 1.8f, getFrameRate(this@RoomPhotoShareRenderer) * 2.0f)

            if (renderingObject.enableWatermark) {
                var frameIndex = DEFAULT_VALUE
                for (i in DEFAULT_VALUE until getFrameRate(this@RoomPhotoShareRenderer) * 2) {
                    // At 24 fps, frameIndex 5 gives 1 and frameIndex 24 gives 5, which % 5 maps
                    // back to 0. Each corner texture therefore shows for about five frames and the
                    // cycle repeats in the second second.
                    val cornerIdx = thresholds.indexOfLast { threshold -> threshold <= frameIndex }
                    findEncoder(this@RoomPhotoShareRenderer)?.apply {
                        retryWithTimeout(3000L, RoomPhotoShareRendererRoomPhotoShareRenderImplDrawFrameUntilSucceedClosure(this, FramePacket(cornerDstX[cornerIdx % 5], frameIndex * step), this@RoomPhotoShareRenderer))
                        // frameIndex advances only when an encoder is found, which keeps
                        // timestamps contiguous across the three loops.
                        frameIndex++
                    }
                }
                // The decoded frames follow straight after the two-second corner intro, with
                // timestamps continuing from where it stopped.
                for (index in DEFAULT_VALUE until frameCount.get()!!) {
                    findEncoder(this@RoomPhotoShareRenderer)?.apply {
                        retryWithTimeout(3000L, RoomPhotoShareRendererRoomPhotoShareRenderImplDrawFrameUntilSucceedClosure(this, FramePacket(dstX[index], frameIndex * step), this@RoomPhotoShareRenderer))
                        frameIndex++
                    }
                }
                // Two seconds of the center texture close the clip.
                for (i in DEFAULT_VALUE until getFrameRate(this@RoomPhotoShareRenderer) * 2) {
                    findEncoder(this@RoomPhotoShareRenderer)?.apply {
                        retryWithTimeout(3000L, RoomPhotoShareRendererRoomPhotoShareRenderImplDrawFrameUntilSucceedClosure(this, FramePacket(centerDstX[DEFAULT_VALUE], frameIndex * step), this@RoomPhotoShareRenderer))
                        frameIndex++
                    }
                }
            } else {
                var frameIndex = DEFAULT_VALUE
                // Without a watermark, the decoded frames alone are submitted, starting at
                // timestamp 0.
                for (index in DEFAULT_VALUE until frameCount.get()!!) {
                    findEncoder(this@RoomPhotoShareRenderer)?.apply {
                        retryWithTimeout(3000L, RoomPhotoShareRendererRoomPhotoShareRenderImplDrawFrameUntilSucceedClosure(this, FramePacket(dstX[index], frameIndex * step), this@RoomPhotoShareRenderer))
                        frameIndex++
                    }
                }
            }

            runBlocking(block = RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure9(this@RoomPhotoShareRenderer))

            // Marked only after every frame has been submitted and the blocking closure has
            // returned.
            rendered = true
        }

        override fun releaseBuffers() {
            // Frees the same array pairs that onSizeChanged passed to resize.
            TextureLoader.release(srcX, dstX)
            TextureLoader.release(cornerSrcX, cornerDstX)
            TextureLoader.release(centerSrcX, centerDstX)
        }
    }
}

/**
 * The share renderer under the name its per-frame steps use.
 */
internal typealias RoomPhotoShareRenderImpl = RoomPhotoShareRenderer
