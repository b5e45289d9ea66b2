/*
 * Decodes three video segments from a shared source into cached offscreen textures, composites
 * them into preview frames and hands them to an encoder, driven by the recorder state that draw()
 * reads on every pass. The shared source is held weakly; once it is gone, segments and metadata
 * read as null or empty, so passes do nothing or fall back to defaults. State 1 gives each overlay
 * drawer a fresh texture and segment, state 2 caches at most one frame per segment per call, state
 * 3 composites the cached frames in place, and state 4 submits them with timestamps. The counters
 * filled in state 2 are what states 3 and 4 read, so those steps depend on caching having run
 * first.
 */
package app.peek.render

import android.opengl.EGL14
import android.opengl.GLES20
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glClear
import android.opengl.GLES20.glClearColor
import android.opengl.GLES20.glDeleteTextures
import android.opengl.GLES20.glFinish
import android.opengl.GLES20.glGenTextures
import android.opengl.GLES20.glViewport
import android.util.Size
import com.maverick.base.component.LogHelper
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.peek.PeekConfig
import com.maverick.peek.shared.PeekSharedVideoSource
import drawer.RoundCornerFrameDrawer
import drawing.TextureDrawer
import drawer.VideoDrawer
import app.encoder.config.EncoderSurfaceRenderConfig
import recorder.FramePacket
import glutil.bindFramebuffer
import glutil.createFramebuffer
import glutil.resizeFramebuffer
import glutil.unbind
import app.media.overlay.BaseOverlay
import app.media.overlay.EndingPageOverlay
import app.media.overlay.LogoOverlay
import app.media.overlay.ReplayOverlay
import app.media.overlay.ShareOverlay
import app.media.overlay.WatermarkOverlay
import render.BaseRenderer
import renderer.RenderPass
import java.lang.ref.WeakReference

/**
 * The outer class holds only the shared source, its metadata and the watermark frame size;
 * FrameComposer does the drawing.
 */
class FrameRenderer : BaseRenderer() {
    /**
     * Weak, so this renderer does not keep the shared video source alive; every pass re-reads it
     * with get() and skips work when it is null.
     */
    var sharedRef: WeakReference<PeekSharedVideoSource?>? = WeakReference<PeekSharedVideoSource?>(null)
    override var renderer: RenderPass=FrameComposer()
    /**
     * Only its aspect ratio is read, to size the watermark viewport in drawPreview; at 450 by 200
     * the watermark is 4/9 as tall as it is wide.
     */
    var frameSize=Size(450, 200)
    /**
     * Per-segment metadata, indexed 0 to 2 like getSegment; it is empty when the source is gone,
     * so callers use getOrNull and fall back to PeekConfig.portraitSize or 25 fps.
     */
    val frameInfos: List<VideoMetaData>
        get() = sharedRef?.get()?.getMediaInfos() ?: emptyList()

    companion object {
        // Cap on cached frames per segment; each of the three rings below holds this many
        // framebuffer-texture pairs, and frames past it are not drawn.
        const val MAX_FRAMES = 60
    }

    /**
     * Owns the offscreen framebuffers and the counters that carry results from one recorder state
     * to the next.
     */
    inner class FrameComposer : RenderPass {
        val rearPassFbo = IntArray(1)
        val rearPassTex = IntArray(1)
        /**
         * Segment 0 frames; these become the main preview frames and are encoded first.
         */
        val rearFbos = IntArray(MAX_FRAMES)
        val rearTexs = IntArray(MAX_FRAMES)
        /**
         * Segment 1 frames; drawPreview overwrites the first endIndex of them with composited
         * ending pages, which encodeFrames then submits.
         */
        val frontFbos = IntArray(MAX_FRAMES)
        val frontTexs = IntArray(MAX_FRAMES)
        /**
         * Segment 2 frames, drawn square.
         */
        val endFbos = IntArray(MAX_FRAMES)
        val endTexs = IntArray(MAX_FRAMES)
        /**
         * Next free slot in each ring, which is also the count cached so far; all three go back to
         * 0 when the state is none of 1 to 4.
         */
        var rearIndex = 0
        var frontIndex = 0
        var endIndex = 0
        /**
         * Number of main frames used by preview and encoding; it is set only once all three
         * segments are done, and draw() never resets it.
         */
        var frameCount = 0

        /**
         * Creates one single framebuffer plus three rings of MAX_FRAMES each, 181 in all; like
         * every GL call here, it needs the GL context current on this thread.
         */
        override fun allocate() {
            createFramebuffer(rearPassFbo, rearPassTex)
            createFramebuffer(rearFbos, rearTexs)
            createFramebuffer(frontFbos, frontTexs)
            createFramebuffer(endFbos, endTexs)
        }

        override fun resize(width: Int, height: Int) {
            resizeFramebuffer(rearPassFbo, rearPassTex, width, height)
            resizeFramebuffer(rearFbos, rearTexs, width, height)
            resizeFramebuffer(frontFbos, frontTexs, width, height)
            // The segment 2 ring is sized width by width, matching the square viewport that
            // drawFrames and drawPreview use for it.
            resizeFramebuffer(endFbos, endTexs, width, width)
        }

        // 恢复为整个surface的视口
        fun setFullViewport() {
            glViewport(0, 0, viewportWidth, viewportHeight)
        }
        // 根据录制状态分发: 1 重建纹理, 2 缓存帧, 3 合成预览, 4 编码
        override fun draw() {
            try {
                // A missing source or recorder gives a null state, which takes the else branch.
                val state = sharedRef?.get()?.recorder?.state
                when (state) {
                    1-> recreateTextures()
                    2-> drawFrames()
                    3-> drawPreview()
                    4-> {
                        encodeFrames()
                    }
                    else -> {
                        // Caching restarts at slot 0 in every ring; frameCount keeps its last
                        // value until drawFrames sets a new one.
                        rearIndex = 0
                        frontIndex = 0
                        endIndex = 0
                    }
                }
            } catch (t: Throwable) {
                // Any failure is logged and unbinds the framebuffer, so later passes do not draw
                // into a half-bound target. The frame is then dropped.
                LogUtil.errorWithTag("FrameRenderer", "Frame render failed", t)
                unbind()
            }
        }

        /**
         * Deletes every name created in allocate, with the same counts: one, then MAX_FRAMES for
         * each ring.
         */
        override fun release() {
            GLES20.glDeleteFramebuffers(1, rearPassFbo, 0)
            glDeleteTextures(1, rearPassTex, 0)
            GLES20.glDeleteFramebuffers(MAX_FRAMES, rearFbos, 0)
            glDeleteTextures(MAX_FRAMES, rearTexs, 0)
            GLES20.glDeleteFramebuffers(MAX_FRAMES, frontFbos, 0)
            glDeleteTextures(MAX_FRAMES, frontTexs, 0)
            GLES20.glDeleteFramebuffers(MAX_FRAMES, endFbos, 0)
            glDeleteTextures(MAX_FRAMES, endTexs, 0)
        }

        // 每次每个片段只取一帧绘制到对应的帧缓冲
        fun drawFrames() {
            // Segment 0: when a decoded frame is ready and a slot is free, it is drawn through the
            // LogoOverlay drawer into the next rear framebuffer, and the packet's frame reference
            // is released.
            val rearPacket = sharedRef?.get()?.getSegment(0)
            rearPacket?.let {
                if (it.isFrameAvailable()) {
                    if (rearIndex < MAX_FRAMES) {
                        bindFramebuffer(rearFbos[rearIndex], rearTexs[rearIndex])
                        glViewport(0,0, viewportWidth, viewportHeight)
                        glClearColor(0.06f, 0.06f, 0.06f, 1f)
                        glClear(GLES20.GL_COLOR_BUFFER_BIT)

                        (drawers[LogoOverlay::class.java] as VideoDrawer).apply {
                            // The drawer's width is taken from the metadata's display height and
                            // its height from display width; without metadata, the portrait size
                            // is used.
                            val displayWidth = frameInfos.getOrNull(0)?.displayHeight?:PeekConfig.portraitSize.width
                            val displayHeight = frameInfos.getOrNull(0)?.displayWidth?:PeekConfig.portraitSize.height
                            width = displayWidth
                            height = displayHeight
                        }.draw()

                        // Unbinding and restoring the full viewport before the next segment keeps
                        // that segment's draw out of this framebuffer.
                        unbind()
                        setFullViewport()

                        rearIndex++
                        it.releaseReference()
                        LogHelper.logDebug(rearIndex, "indexOfRearFrame: ", "rc_shared")
                    } else {
                        rearPacket.session?.refCount = 0 // 超出缓存上限时将引用计数置零
                    }
                }
            }

            // Segment 1 takes the same steps through the ReplayOverlay drawer into the front ring.
            val frontPacket = sharedRef?.get()?.getSegment(1)
            frontPacket?.let {
                if (it.isFrameAvailable()) {
                    if (frontIndex < MAX_FRAMES) {
                        bindFramebuffer(frontFbos[frontIndex], frontTexs[frontIndex])
                        glViewport(0,0, viewportWidth, viewportHeight)
                        glClearColor(0.06f, 0.06f, 0.06f, 1f)
                        glClear(GLES20.GL_COLOR_BUFFER_BIT)
                        (drawers[ReplayOverlay::class.java] as VideoDrawer).apply {
                            val displayWidth = frameInfos.getOrNull(1)?.displayHeight?:PeekConfig.portraitSize.width
                            val displayHeight = frameInfos.getOrNull(1)?.displayWidth?:PeekConfig.portraitSize.height
                            width = displayWidth
                            height = displayHeight
                        }.draw()
                        unbind()
                        setFullViewport()
                        frontIndex++
                        it.releaseReference()
                        LogUtil.debugWithTag("rc_shared", "indexOfFrontFrame: $frontIndex *****")
                    } else {
                        frontPacket.session?.refCount = 0
                    }
                }
            }

            // Segment 2 uses a square width-by-width viewport and texture size to match its square
            // framebuffers.
            val endPacket = sharedRef?.get()?.getSegment(2)
            endPacket?.let {
                if (it.isFrameAvailable()) {
                    if (endIndex < MAX_FRAMES) {
                        bindFramebuffer(endFbos[endIndex], endTexs[endIndex])
                        glViewport(0, 0, viewportWidth, viewportWidth)
                        glClearColor(0.0625f, 0.0625f, 0.0625f, 1f)
                        glClear(GLES20.GL_COLOR_BUFFER_BIT)
                        (drawers[ShareOverlay::class.java] as VideoDrawer).apply {
                            textureWidth = viewportWidth
                            textureHeight = viewportWidth
                            val displayWidth = frameInfos.getOrNull(2)?.displayHeight?:PeekConfig.portraitSize.width
                            val displayHeight = frameInfos.getOrNull(2)?.displayWidth?:PeekConfig.portraitSize.height
                            width = displayWidth
                            height = displayHeight
                        }.draw()

                        unbind()
                        setFullViewport()
                        endIndex++
                        it.releaseReference()
                        LogUtil.debugWithTag("rc_shared", "indexOfEndingFrame: $endIndex *****")
                    } else {
                        endPacket.session?.refCount = 0
                    }
                }
            }

            glFinish() // 等待以上绘制完成
            // A segment is done when it is finished or has failed; a null segment never counts as
            // done, so frameCount is set only once all three exist and are done.
            val isRearRelease = rearPacket != null && (rearPacket.isFinished || rearPacket.hasError())
            val isFrontRelease = frontPacket != null && (frontPacket.isFinished || frontPacket.hasError())
            val isEndRelease = endPacket != null && (endPacket.isFinished || endPacket.hasError())
            if (isRearRelease && isFrontRelease && isEndRelease) {
                // Example: rear 45 and front 30 gives 30; front 0 gives 45; rear 0 and front 20
                // gives 20, so an empty segment never brings the count down to zero.
                frameCount = if (frontIndex == 0) {
                    rearIndex
                } else if (rearIndex != 0) {
                    minOf(rearIndex, frontIndex)
                } else {
                    frontIndex
                }
                // The source's resources are released only after the count is fixed.
                sharedRef?.get()?.releaseResources()
            }
        }

        /**
         * Submits the cached textures to the shared encoder as timestamped frames, then clears the
         * segments whether or not an encoder was present.
         */
        fun encodeFrames() {
            val template = sharedRef?.get()?.encoder
            if (template != null) {
                val currentContext = EGL14.eglGetCurrentContext()
                if (currentContext != null) {
                    // When the encoder uses another EGL context, it is reconfigured with the
                    // current context and viewport size, so it can read textures made on this
                    // context.
                    if (template.eglCore.context() != currentContext) {
                        template.setRenderConfig(
                            EncoderSurfaceRenderConfig(
                                currentContext,
                                viewportWidth,
                                viewportHeight
                            )
                        )
                    }
                    var index = 0
                    // Timestamps are in nanoseconds: at the 25 fps fallback each frame lasts
                    // 40,000,000 ns, so the frame at index 10 is stamped at 0.4 s.
                    val frameRate = frameInfos.getOrNull(0)?.frameRate ?: 25
                    val frameDuration = 1_000_000_000L / frameRate

                    // The frameCount rear frames are submitted three times in a row; with 30
                    // cached frames that gives 90 submissions at indices 0 to 89.
                    repeat(3) {
                        for (i in 0 until frameCount) {
                            val texId = rearTexs[i]
                            var accumulated = 0L
                            var ok = false
                            // A refused frame is retried every 33 ms until accumulated reaches
                            // 3000, which is after 91 failures; it is then skipped, but index
                            // still advances so later timestamps stay on the grid.
                            do {
                                ok =
                                    template.submitFrame(FramePacket(texId, index * frameDuration), frameDrawer)
                                if (!ok) {
                                    Thread.sleep(33); accumulated += 33
                                }
                            } while (accumulated < 3000 && !ok)
                            index += 1
                        }
                    }
                    // Only while the source is still recording are the ending-page frames
                    // appended, continuing the index after the repeated rear frames; these are the
                    // front textures that drawPreview filled from segment 2.
                    if (sharedRef?.get()?.isRecording() == true) {
                        for (i in 0 until endIndex) {
                            val texId = frontTexs[i]
                            var accumulated = 0L
                            var ok = false
                            do {
                                ok =
                                    template.submitFrame(FramePacket(texId, index * frameDuration), frameDrawer)
                                if (!ok) {
                                    Thread.sleep(33); accumulated += 33
                                }
                            } while (accumulated < 3000 && !ok)
                            index += 1
                        }
                    }
                }
            }
            sharedRef?.get()?.clearSegments()
        }

        /**
         * Composites in place: each of the first frameCount rear frames gets the matching segment
         * 1 frame inset over it plus the watermark, then each of the first endIndex front frames
         * is redrawn as a segment 2 frame under the ending page.
         */
        fun drawPreview() {
            for (i in 0 until frameCount) {
                bindFramebuffer(rearFbos[i], rearTexs[i])
                // The inset's viewport starts 5% of the width and 70% of the height from the
                // bottom-left and spans 27% of each; it is skipped when segment 1 cached nothing.
                if (frontIndex > 0) {
                    glViewport(
                        (viewportWidth * 0.05f).toInt(),
                        (viewportHeight * 0.7f).toInt(),
                        (viewportWidth * 0.27f).toInt(),
                        (viewportHeight * 0.27f).toInt()
                    )
                    (drawers[RoundCornerFrameDrawer::class.java] as RoundCornerFrameDrawer).apply {
                        width = (viewportWidth * 0.28f).toInt()
                        height = (viewportHeight * 0.28f).toInt()
                        setCornerRadius(8f.dp)
                        textureId = frontTexs[i]
                    }.draw()
                }
                val watermarkViewportWidth = viewportWidth * 0.333f
                // Example: a 720-wide viewport with frameSize 450 by 200 gives a 239 by 106
                // viewport, centred vertically at the left edge.
                val watermarkViewportHeight = watermarkViewportWidth * frameSize.height / frameSize.width
                glViewport(
                    0,
                    (viewportHeight - watermarkViewportHeight.toInt()) / 2,
                    watermarkViewportWidth.toInt(),
                    watermarkViewportHeight.toInt()
                )
                drawers[WatermarkOverlay::class.java]?.draw()

                setFullViewport()
                unbind()
            }
            // The first loop must finish reading frontTexs before the second loop overwrites them.
            glFinish()
            // Each ending frame is cleared, segment 2's square frame is drawn into the bottom
            // width-by-width square (GL's origin is bottom-left), and then the EndingPageOverlay
            // is drawn over the full viewport.
            for (i in 0 until endIndex) {
                bindFramebuffer(frontFbos[i], frontTexs[i])
                glViewport(0, 0, viewportWidth, viewportHeight)
                glClearColor(0.0625f, 0.0625f, 0.0625f, 1f)
                glClear(GLES20.GL_COLOR_BUFFER_BIT)
                glViewport(0, 0, viewportWidth, viewportWidth)
                drawers[TextureDrawer::class.java]?.let { drawer ->
                    drawer.setSize(viewportWidth, viewportWidth)
                    drawer.setTexture(endTexs[i])
                    drawer.draw()
                }

                glViewport(0, 0, viewportWidth, viewportHeight)
                drawers[EndingPageOverlay::class.java]?.draw()

                setFullViewport()
                unbind()
            }
            glFinish() // 等待以上绘制完成
            sharedRef?.get()?.finishRecording()
        }

        // 为每个覆盖层重新创建纹理并绑定对应片段
        fun recreateTextures() {
            // For every overlay among the drawers, a new GL texture replaces the old one and the
            // drawer is bound to its segment: LogoOverlay 0, ReplayOverlay 1, ShareOverlay 2 and
            // any other overlay 0, the same indices drawFrames reads.
            with(drawers.map { it.value }.filterIsInstance<BaseOverlay>()) {
                for (drawer in this) {
                    val segmentIndex = when (drawer) {
                        is LogoOverlay -> 0
                        is ReplayOverlay -> 1
                        is ShareOverlay -> 2
                        else -> 0
                    }
                    drawer.frameHolder = sharedRef?.get()?.segments?.getOrNull(segmentIndex)
                    glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                    glDeleteTextures(1, intArrayOf(drawer.textureId), 0)
                    drawer.surfaceTexture?.release()
                    drawer.surfaceTexture = null

                    drawer.textureId = -1
                    // The -1 is overwritten by glGenTextures; the array only carries the new name
                    // out.
                    val arrayOf = intArrayOf(drawer.textureId)
                    glGenTextures(1, arrayOf, 0)
                    drawer.textureId = arrayOf[0]
                    drawer.setTexture(drawer.textureId)
                }
            }
            // Called only after every overlay has its new texture.
            sharedRef?.get()?.stopRecording()
        }
    }
}
