/*
 * Renders a fixed run of 60 frames into an offscreen framebuffer texture, then hands each frame to
 * an encoder with a 30 fps timestamp. Each frame layers the background, an optional link image,
 * the roulette and the logo, each in its own viewport. onSizeChanged creates the framebuffer and
 * texture that onRendering draws into, and releaseBuffers deletes them. Once the sixtieth frame is
 * encoded, a DecodeStarted event is dispatched to the rendering object, blocking the calling
 * thread until dispatch returns.
 */
package com.maverick.regular_invite_video.renderer

import android.opengl.EGL14
import android.opengl.GLES20
import com.maverick.base.kotlin_ext.repeatUntilTrue
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.regular_invite_video.graph.RegularInviteRenderingObject
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteBgDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteInsLinkDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteLogoDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteRouletteDrawer
import app.decode.DecodeStarted
import texture.TextureLoader
import kotlinx.coroutines.runBlocking
import recorder.FramePacket
import render.BaseRenderer
import render.FrameRenderer

class RegularInviteVideoRenderer(
    internal val layoutType: Int,
    internal val renderingObject: RegularInviteRenderingObject
) : BaseRenderer() {
    private var renderImpl: FrameRenderer = RegularInviteVideoRenderImpl()

    override fun getRenderImpl(): FrameRenderer  = renderImpl

    /**
     * Inner class, so it reads the outer renderer's width, height and nodes directly.
     */
    private inner class RegularInviteVideoRenderImpl : FrameRenderer {
        /**
         * Drives the guard, the roulette texture choice and the timestamp; it advances only inside
         * the encoder branch.
         */
        private var frameIndex = 0
        private val framebuffers = IntArray(1)
        private val textures = IntArray(1)
        /**
         * Integer division gives 33,333,333 ns, so frame 3 is stamped 99,999,999 ns.
         */
        private val frameDurationNs = 1000000000L/30

        override fun onRendering() {
            runCatching{
                // Only the first 60 frames are composed
                if (frameIndex >= 60) {
                    return@runCatching
                }
                LogUtil.info("RegularInviteVideoRenderer", " RegularInviteConfig onDrawFrame - 开始合成 $frameIndex")

                // Index 0 of the single-element arrays filled by onSizeChanged, so drawing lands
                // in the offscreen texture, not the screen.
                TextureLoader.bindFramebuffer(framebuffers[defaultValue], textures[defaultValue])

                GLES20.glViewport(0, 0, this@RegularInviteVideoRenderer.width, this@RegularInviteVideoRenderer.height)
                // White clear, so any area no drawer covers stays white.
                GLES20.glClearColor(1f, 1f, 1f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

                // The background is drawn first, at the full viewport, so every later layer lands
                // on top of it.
                this@RegularInviteVideoRenderer.nodes[RegularInviteBgDrawer::class.java]?.draw()

                // The link layer exists only in layout 1; since GL viewports start at the
                // bottom-left, it sits 110 px above the bottom edge at the drawer's own size.
                if(layoutType == 1){
                    val layersDrawer =
                        this@RegularInviteVideoRenderer.nodes[RegularInviteInsLinkDrawer::class.java] as? RegularInviteInsLinkDrawer
                    if (layersDrawer != null) {
                        GLES20.glViewport(
                            0,
                            110,
                            layersDrawer.width,
                            layersDrawer.height
                        )
                        layersDrawer.draw()
                    }
                }

                val rouletteDrawer =
                    this@RegularInviteVideoRenderer.nodes[RegularInviteRouletteDrawer::class.java] as? RegularInviteRouletteDrawer
                if (rouletteDrawer != null) {

                    // The roulette's top edge sits 78 px (layout 1) or 150 px below the frame top;
                    // for example, height 1280 and bitmapHeight 600 in layout 1 give y = 1280 -
                    // 600 - 78 = 602.
                    GLES20.glViewport(
                        0,
                        this@RegularInviteVideoRenderer.height - rouletteDrawer.bitmapHeight - (if (layoutType == 1) 78 else 150),
                        rouletteDrawer.bitmapWidth,
                        rouletteDrawer.bitmapHeight
                    )

                    LogUtil.info(
                        "RegularInviteVideoRenderer",
                        "onDrawFrame:  index = $frameIndex width = ${this@RegularInviteVideoRenderer.width}  height = ${this@RegularInviteVideoRenderer.height}  rouletteWidth = ${rouletteDrawer.bitmapWidth} rouletteHeight = ${rouletteDrawer.bitmapHeight}"
                    )
                    // Picks the per-frame roulette image before drawing.
                    rouletteDrawer.selectTexture(frameIndex)
                    rouletteDrawer.draw()
                }

                val logoDrawer =
                    this@RegularInviteVideoRenderer.nodes[RegularInviteLogoDrawer::class.java] as? RegularInviteLogoDrawer
                if(logoDrawer != null){
                    // The logo is drawn at the bottom-left corner at its own size.
                    GLES20.glViewport(
                        0,
                        0,
                        logoDrawer.width,
                        logoDrawer.height
                    )
                    logoDrawer.draw()
                }

                // Restores the default target and full viewport; glFinish makes the GPU complete
                // its writes to the texture before the encoder reads it.
                TextureLoader.unbindFramebuffer()
                GLES20.glViewport(0, 0, this@RegularInviteVideoRenderer.width, this@RegularInviteVideoRenderer.height)
                GLES20.glFinish()

                getEncoder(this@RegularInviteVideoRenderer)?.let { encoder ->
                    val framePacket = FramePacket(textures[defaultValue], frameDurationNs * frameIndex++)
                    // Keep retrying the frame for up to 3 seconds until the encoder accepts it
                    repeatUntilTrue(3000L) {
                        encoder.encodeFrame(framePacket, 3000L)
                    }
                }

                // Reached exactly once, right after the sixtieth encode; later calls return at the
                // guard.
                if(frameIndex == 60){
                    runBlocking {
                        renderingObject.dispatchTo(DecodeStarted())
                    }
                }
            }.onFailure {
                TextureLoader.unbindFramebuffer()
            }
        }

        override fun releaseBuffers() {
            TextureLoader.deleteFramebuffers(framebuffers, textures)
        }

        override fun onInit() {

        }

        override fun onSizeChanged(width: Int, height: Int) {
            // The offscreen framebuffer and texture are recreated at the new surface size, and the
            // encoder draws at that size (it shares the current EGL context from its first frame).
            TextureLoader.createFramebuffers(framebuffers,textures,width, height)
            getEncoder(this@RegularInviteVideoRenderer)?.let { encoder ->
                EGL14.eglGetCurrentContext()?.let {
                    encoder.setViewportSize(width, height)
                }
            }
        }
    }

    companion object{
        private val defaultValue = 0
        /**
         * Follows the first backward queue's target; the result is null when there is no queue,
         * the target is not a FrameRecorder, or any encoder link is null.
         */
        private fun getEncoder(renderer: RegularInviteVideoRenderer): MediaEncoder? {
            return (renderer.renderingObject.queues.backward.getOrNull(defaultValue)?.to as? FrameRecorder)?.encoder?.encoder
        }
    }

}
