/*
 * Renders the mission card offscreen into a texture and hands each finished frame to the encoder
 * of the recorder node linked to the card node. On init and resize it creates and sizes one
 * framebuffer with its texture and updates every drawer. Each render pass then draws the three
 * drawers into that texture and encodes the result with a timestamp taken from the frame count.
 * After a fixed number of frames it stops drawing and dispatches DecodeStarted from the card node.
 */
package com.maverick.missioncard.graph

import android.opengl.GLES20

import cardconfig.MissionCardConfig

import app.missioncard.MissionCardRenderer
import app.missioncard.MissionCardScene
import app.missioncard.MissionCardWatermark

import com.maverick.base.kotlin_ext.retryUntilSuccess
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder

import render.BaseRenderer
import render.FrameRenderer

import texture.TextureLoader
import gldrawer.Drawer

import app.decode.DecodeStarted

import kotlinx.coroutines.runBlocking

import recorder.FramePacket

internal class MissionCardOffscreenRenderer(private val renderingObject: CardRenderingObject) : BaseRenderer() {

    @JvmField
    var frameRenderer: FrameRenderer = MissionCardOffscreenRenderImpl()

    inner class MissionCardOffscreenRenderImpl : FrameRenderer {

        private val framebuffers = IntArray(1)
        private val textures = IntArray(1)

        private val frameIntervalNanos = 1_000_000_000L / MissionCardConfig.frameRate
        private var frameCount: Int = 0

        override fun onInit() {
            TextureLoader.createFramebuffers(framebuffers, textures)
        }

        override fun onSizeChanged(width: Int, height: Int) {
            TextureLoader.setupFramebuffers(framebuffers, textures, width, height)
            // Each drawer sets its projection for the new size.
            nodes.values.distinct().forEach { (it as? Drawer)?.onSurfaceChanged(width, height) }
        }

        override fun releaseBuffers() {
        }

        override fun onRendering() {
            try {
                // Caps output at eight seconds of video, for example 240 frames at 30 fps; once
                // the cap is reached, later passes do nothing.
                if (frameCount < MissionCardConfig.frameRate * 8) {
                    TextureLoader.bindFramebuffer(framebuffers[0], textures[0])
                    GLES20.glViewport(0, 0, width, height)

                    GLES20.glClearColor(0.06f, 0.06f, 0.06f, 1f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

                    // The drawers are drawn in a fixed order: card first, then scene, then
                    // watermark.
                    nodes[MissionCardRenderer::class.java]?.draw()
                    nodes[MissionCardScene::class.java]?.draw()
                    nodes[MissionCardWatermark::class.java]?.draw()

                    TextureLoader.checkError()

                    // Restores the outer renderer's viewport, and glFinish makes sure the texture
                    // is fully drawn before the encoder reads it.
                    GLES20.glViewport(0, 0, this@MissionCardOffscreenRenderer.width, this@MissionCardOffscreenRenderer.height)
                    GLES20.glFinish()
                    LogUtil.debugWithTag("NameCardOffscreenRenderer", "card offscreen frames = $frameCount")

                    findEncoder()?.let {
                        //encode frames
                        val frame = FramePacket(textures[0], frameIntervalNanos * frameCount++)
                        retryUntilSuccess(3000L) {
                            it.encodeFrame(frame, frameIntervalNanos)
                        }
                    }

                    // Fires once, on the pass that encodes the last frame; runBlocking holds the
                    // render thread until the event has been dispatched.
                    if (frameCount == MissionCardConfig.frameRate * 8) {
                        runBlocking {
                            renderingObject.dispatchTo(DecodeStarted())
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure while drawing or encoding is logged and absorbed here; that frame is
                // skipped and frameCount is not advanced.
                LogUtil.debugWithTag("NameCardOffscreenRenderer", "card offscreen frame $frameCount failed: $e")
                TextureLoader.checkError()
            }
        }
    }

    override fun getRenderImpl(): FrameRenderer = frameRenderer

    companion object {

        fun MissionCardOffscreenRenderer.findEncoder(): MediaEncoder? {
            // Takes the node's first backward link and returns null when there is none or when its
            // target is not a FrameRecorder.
            val link = renderingObject.queues.backward.getOrNull(0)
            val destNode = link?.to
            if (destNode is FrameRecorder) {
                val factory = destNode.encoder
                return factory?.encoder
            } else return null
        }
    }
}
