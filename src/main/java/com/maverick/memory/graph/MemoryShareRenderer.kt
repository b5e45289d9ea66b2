/*
 * Builds a shared memory video on the GL thread in a single pass: an opener animation, then the
 * decoded frames of each video, then an ending card. All frames go to the encoder reached through
 * the first backward queue. Opener and ending images are drawn once into their own frame buffers
 * and encoded repeatedly with synthetic timestamps. Decoded frames are drawn into a ring of 180
 * frame buffers together with the video-list overlay, then encoded in batches. The shared
 * frameCount ties the timestamps of the three parts together, and DecodeStarted is dispatched only
 * after the ending is encoded.
 */
package com.maverick.memory.graph

import android.net.Uri
import android.opengl.GLES20
import com.maverick.base.kotlin_ext.retryUntilSuccess
import com.maverick.base.util.LogUtil
import com.maverick.memory.graph.drawer.MemoryShareEndingDrawer
import com.maverick.memory.graph.drawer.MemoryShareOpenerDrawer
import com.maverick.memory.graph.drawer.MemoryVideoListDrawer
import com.maverick.multimedia.graph.EndOfStreamData
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder
import app.decode.DecodeStarted
import app.decode.DecodedVideoFrame
import drawing.TextureDrawer
import kotlinx.coroutines.runBlocking
import recorder.FramePacket
import render.BaseRenderer
import render.FrameRenderer
import texture.TextureLoader
import java.util.concurrent.TimeUnit

/**
 * 截取帧后，再次计算每一帧的落点时间，将其放进一个队列里，然后再进行OpenGL合成
 */
class MemoryShareRenderer(
    private val renderingObject: MemoryShareRenderingObject,
) : BaseRenderer() {

    /**
     * Owns every GL frame buffer used here and does all the drawing and encoding, gated by the
     * outer drawn flag so the sequence runs once.
     */
    private inner class MemoryShareRenderImpl : FrameRenderer {
        /**
         * Ring of 180 slots for decoded video frames; bounds how many frames can wait in one
         * encoding batch.
         */
        private val textureIds = IntArray(180)
        private val frameBufferIds = IntArray(180)
        /**
         * One slot per opener animation image; the opener cycles through these five.
         */
        private val openerTextureIds = IntArray(5)
        private val openerFrameBufferIds = IntArray(5)
        /**
         * Single slot holding the ending image, encoded for every ending frame.
         */
        private val outputTextureIds = IntArray(1)
        private val outputFrameBufferIds = IntArray(1)
        /**
         * Running output frame number across opener, video and ending; drives the synthetic
         * timestamps.
         */
        private var frameCount = 0

        /**
         * 1,000,000,000 / 25 = 40,000,000 ns per synthetic frame.
         */
        private val frameDurationNs: Long = 1000000000L / 25 // 假设帧率为25fps

        /**
         * 本质上就是在处理片头重复播放动画问题
         */
        private val progressSteps = listOf(
            0f, 25 * 0.2f, 25 * 0.4f,
            25 * 0.6f, 25 * 0.8f, 25 * 1f,
            25 * 1.2f, 25 * 1.4f, 25 * 1.6f,
            25 * 1.8f, 25 * 2f, 25 * 2.2f,
            25 * 2.4f, 25 * 2.6f, 25 * 2.8f,
            25 * 3f,
        )

        /**
         * Nothing to set up until the size is known, because buffers depend on width and height.
         */
        override fun onInit() {}

        override fun onSizeChanged(width: Int, height: Int) {
            // All three buffer sets get the same width and height, so any slot can be handed to
            // the encoder as a full frame.
            TextureLoader.createFrameBuffers(textureIds, frameBufferIds, width, height)
            TextureLoader.createFrameBuffers(openerTextureIds, openerFrameBufferIds, width, height)
            TextureLoader.createFrameBuffers(outputTextureIds, outputFrameBufferIds, width, height)
            // The encoder draws frames into an area the size of the frame buffers; if no encoder
            // exists yet, nothing is resized.
            findEncoder(this@MemoryShareRenderer)?.setViewportSize(width, height)
        }

        /**
         * Everything happens in the first call; later calls see drawn set and return at once.
         */
        override fun onRendering() {
            if (!drawn) {
                /**
                 * 预置好5个动画纹理
                 */
                for (i in 0 until 5) {
                    // Slot i receives opener image i, chosen by setting currentIndex before draw.
                    TextureLoader.renderToFrameBuffer(openerTextureIds[i], openerFrameBufferIds[i]) {
                        (nodes[MemoryShareOpenerDrawer::class.java] as? MemoryShareOpenerDrawer)?.also {
                            it.currentIndex = i
                        }
                        (nodes[MemoryShareOpenerDrawer::class.java] as? MemoryShareOpenerDrawer)?.draw()
                    }
                }
                // The ending image is drawn once here and reused for all 50 ending frames.
                TextureLoader.renderToFrameBuffer(outputTextureIds[0], outputFrameBufferIds[0]) {
                    (nodes[MemoryShareEndingDrawer::class.java] as? MemoryShareEndingDrawer)?.draw()
                }
                // Ensures the prepared images are fully drawn before the encoder reads them.
                GLES20.glFinish()
                /**
                 * 绘制3秒动画片头
                 */
                repeat(25 * 3) {
                    // Finds the last step not above frameCount, which is about frameCount / 5; for
                    // frameCount 12 the last step at or below it is 10, so index is 2.
                    val index = progressSteps.indexOfLast { s ->
                        s <= frameCount
                    }
                    // The index runs from 0 to 14 over 75 frames; modulo 5 replays the five opener
                    // images three times, each held for five frames.
                    val fixedIndex = index % 5
                    val encoder = findEncoder(this@MemoryShareRenderer)
                    if (encoder != null) {
                        // Timestamp in nanoseconds; frameCount 10 gives 400,000,000. frameCount
                        // only advances when an encoder exists.
                        val framePacket = FramePacket(openerFrameBufferIds[fixedIndex], frameCount++ * frameDurationNs)
                        retryUntilSuccess(3000L) {
                            encoder.encodeFrame(framePacket, 3000L)
                        }
                    }
                }
                // With 75 opener frames this is 75 × 40,000,000 = 3,000,000,000 ns, so decoded
                // frames start after the opener.
                val ptsOffset = frameCount * frameDurationNs

                val bufferSize = textureIds.size
                var capturedFrames = 0

                val texturesToRecord = arrayListOf<FramePacket>()

                var endOfStream = false
                var currentVideoUri: Uri? = null
                var videoIndex = 0
                kotlin.runCatching {
                    // Forward queues are read one after another, each until it delivers
                    // EndOfStreamData.
                    renderingObject.queues.forward.forEach { queue ->
                        while (true) {
                            // Reading goes on only while the renderer runs
                            if (!isRendering) {
                                break
                            }
                            // A 10 ms timeout keeps the loop checking isRendering; a null result
                            // just polls again.
                            when (val mediaData = queue.poll(10, TimeUnit.MILLISECONDS)) {
                                null -> {}
                                is DecodedVideoFrame -> {
                                    // Packets are held back per video and encoded as a batch once
                                    // the next video's first frame arrives or all slots are taken,
                                    // after glFinish ensures their drawing has completed.
                                    val videoChanged = currentVideoUri != null && currentVideoUri != mediaData.videoUri
                                    if (videoChanged || texturesToRecord.size >= bufferSize) {
                                        // 切换视频了，把以前的合成下
                                        GLES20.glFinish()
                                        findEncoder(this@MemoryShareRenderer)?.also { encoder ->
                                            for (item in texturesToRecord) {
                                                retryUntilSuccess(3000L) {
                                                    encoder.encodeFrame(item, 3000L)
                                                }
                                            }
                                        }
                                        texturesToRecord.clear()

                                        if (videoChanged) {
                                            // videoIndex counts video changes and selects which
                                            // entry the list overlay shows.
                                            videoIndex++
                                        }
                                    }
                                    currentVideoUri = mediaData.videoUri

                                    // Frame buffers are reused round-robin over 180 slots. Pending
                                    // packets are encoded when the video changes, all slots are
                                    // taken, or input ends, so no slot is overwritten before it
                                    // has been encoded.
                                    TextureLoader.renderToFrameBuffer(textureIds[capturedFrames % bufferSize], frameBufferIds[capturedFrames % bufferSize]) {
                                        // Drawing uses the rendering object's viewport size, not
                                        // the size given to onSizeChanged.
                                        GLES20.glViewport(
                                            0, 0,
                                            renderingObject.viewportSize.width,
                                            renderingObject.viewportSize.height
                                        )

                                        (nodes[TextureDrawer::class.java] as? TextureDrawer)?.also {
                                            // The decoded frame's shared texture is sampled while
                                            // it is still open, before close below.
                                            it.textureId = mediaData.sharedTexture.textureId
                                            it.draw()
                                        }
                                        (nodes[MemoryVideoListDrawer::class.java] as? MemoryVideoListDrawer)?.also {
                                            // The overlay is drawn over the video frame, so it
                                            // must come after TextureDrawer.
                                            it.currentIndex = videoIndex
                                            it.draw()
                                        }
                                        /**
                                         * 把对应的纹理丢到对应区域去
                                         */
                                        texturesToRecord.add(
                                            FramePacket(
                                                frameBufferIds[capturedFrames % bufferSize],
                                                ptsOffset + mediaData.timestamp * 1000
                                            )
                                        )
                                        // Counting video frames here makes the ending timestamps
                                        // continue after the opener plus every captured frame.
                                        frameCount++
                                        capturedFrames++
                                    }
                                    // The frame is copied into the frame buffer, so its shared
                                    // texture goes back to the pool for the decoders.
                                    mediaData.sharedTexture.close()
                                }
                                is EndOfStreamData -> {
                                    // Ends reading of the current queue only; the loop then moves
                                    // on to the next forward queue.
                                    endOfStream = true
                                }
                                else -> {
                                    LogUtil.debugWithTag("RoomPhotoShareRenderer", "Unknown media data type")
                                }
                            }
                            if (endOfStream) {
                                // Reset so the next queue is read until its own end marker.
                                endOfStream = false
                                break
                            }
                        }
                    }
                    // Encodes the last batch, which neither a video change nor a full ring
                    // flushed.
                    if (texturesToRecord.isNotEmpty()) {
                        GLES20.glFinish()
                        findEncoder(this@MemoryShareRenderer)?.also { encoder ->
                            for (item in texturesToRecord) {
                                retryUntilSuccess(3000L) {
                                    encoder.encodeFrame(item, 3000L)
                                }
                            }
                        }
                        texturesToRecord.clear()
                    }

                }.exceptionOrNull()?.also { e ->
                    e.printStackTrace()
                }

                /**
                 * 绘制2秒动画
                 */
                repeat(25 * 2) {
                    // The ending continues the frameCount timeline: 50 frames, or 2 s at
                    // 40,000,000 ns each.
                    findEncoder(this@MemoryShareRenderer)?.also {
                        val framePacket = FramePacket(outputFrameBufferIds[0], frameCount++ * frameDurationNs)
                        retryUntilSuccess(3000L) {
                            it.encodeFrame(framePacket, 3000L)
                        }
                    }
                }
                // Blocks the GL thread until the DecodeStarted event has been handed off.
                runBlocking {
                    renderingObject.dispatchTo(DecodeStarted())
                }
                // Set only after the whole sequence, including any exception caught above, so it
                // never runs twice.
                drawn = true
            }
        }

        /**
         * Frees the three buffer sets created in onSizeChanged.
         */
        override fun releaseBuffers() {
            TextureLoader.releaseFrameBuffers(textureIds, frameBufferIds)
            TextureLoader.releaseFrameBuffers(openerTextureIds, openerFrameBufferIds)
            TextureLoader.releaseFrameBuffers(outputTextureIds, outputFrameBufferIds)
        }

    }

    private val frameRenderer: FrameRenderer = MemoryShareRenderImpl()

    override fun getRenderImpl(): FrameRenderer = frameRenderer
    /**
     * Read and written by the inner renderer to make onRendering produce the video only once.
     */
    private var drawn = false

    companion object {
        /**
         * The backward queue at this position is where the frame recorder is looked up.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Returns null when the backward queue at DEFAULT_INDEX is missing or does not lead to a
         * FrameRecorder. Each caller then skips encoding for that frame or batch.
         */
        private fun findEncoder(renderer: MemoryShareRenderer): MediaEncoder? {
            val queue = renderer.renderingObject.queues.backward.getOrNull(DEFAULT_INDEX)
            return (queue?.to as? FrameRecorder)?.encoder?.encoder
        }
    }
}
