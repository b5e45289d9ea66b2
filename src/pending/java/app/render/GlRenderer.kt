/*
 * Renders each frame through a chain of offscreen framebuffers, shows the result on screen and
 * also feeds it to an optional encoder. The inner render loop draws a preview pass and passes its
 * texture to the static overlay drawer. That result goes to the animated overlay drawer, and blur
 * plus the name card are then composed over the animated output. The final texture is drawn on
 * screen and, at most once per throttle interval, submitted to the encoder. Drawers are looked up
 * by class in the inherited drawers map, so an absent drawer just skips its draw; touch events go
 * to every drawer.
 */
package app.render

import android.opengl.EGL14
import android.opengl.GLES20
import android.os.SystemClock
import android.util.Log
import app.blur.AnimatedOverlayRenderer
import app.blur.BlurRenderer
import app.blur.NameCardDrawer
import app.blur.PreviewRenderer
import app.blur.StaticOverlayRenderer
import drawing.TextureDrawer
import app.encoder.config.EncoderSurfaceRenderConfig
import recorder.FramePacket
import texture.TextureLoader
import render.BaseRenderer
import render.FrameRenderer
import com.maverick.multimedia.media.encoder.MediaEncoder

class GlRenderer : BaseRenderer() {

    // encoder that receives the rendered frames
    internal var encoder: MediaEncoder? = null

   /**
    * A single render loop instance is returned by every getFrameRenderer call, and it owns all the
    * framebuffers and textures below.
    */
   private var renderLoop: FrameRenderer = RenderLoop()

    override fun getFrameRenderer(): FrameRenderer {
        return renderLoop
    }

    /**
     * Touch coordinates are passed unchanged to every registered drawer.
     */
    override fun onTouchMove(x: Float, y: Float) {
        drawers.values.forEach { it.onTouchMove(x, y) }
    }

    override fun onTouchDown(x: Float, y: Float) {
        drawers.values.forEach { it.onTouchDown(x, y) }
    }

    override fun onTouchUp(x: Float, y: Float) {
        drawers.values.forEach { it.onTouchUp(x, y) }
    }

    /**
     * Each framebuffer and texture pair is created in onSizeChanged and deleted in release, with
     * index 0 of each array holding the GL name.
     */
    private inner class RenderLoop : FrameRenderer {
        /* Framebuffer for blur. */
        private val framebuffer = IntArray(1)
        private val texture = IntArray(1)

        /* Framebuffer read by the static overlay. */
        private val previewFramebuffer = IntArray(1)
        private val previewTexture = IntArray(1)

        /**
         * Target of the static overlay pass, sized by the static overlay drawer, or to the surface
         * size without it.
         */
        private val sourceFramebuffer = IntArray(1)
        private val sourceTexture = IntArray(1)

        /**
         * Target of the animated overlay pass, sized by the animated overlay drawer, or to the
         * surface size without it; its texture feeds the name card.
         */
        private val outputFramebuffer = IntArray(1)
        private val outputTexture = IntArray(1)

        /* Time of the last encoder check. */
        private var lastCheckTime: Long = SystemClock.uptimeMillis()

        override fun init() {

        }

        /**
         * Pass order matters: each pass reads the texture written by the one before, so reordering
         * would draw stale or empty content.
         */
        override fun render() {
            // Any throw, Errors included, is logged and skips the remaining passes and the encoder
            // hand-off for this frame.
            try {
                drawPreviewPass()
                drawSourcePass()
                drawOutputPass()
                drawCameraPass()

                // texture[0] now holds the composed frame and is drawn after the camera pass has
                // unbound its framebuffer.
                drawers[TextureDrawer::class.java]?.setTextureId(texture[0])
                drawers[TextureDrawer::class.java]?.draw()

                updateEncoderContext()
            } catch (t: Throwable) {
                // leave no framebuffer bound after a failed frame
                Log.e("GlRenderer", "Frame render failed", t)
                TextureLoader.unbindFramebuffer()
            }
        }

        override fun release() {
            TextureLoader.deleteFramebuffer(framebuffer, texture)
            TextureLoader.deleteFramebuffer(previewFramebuffer, previewTexture)
            TextureLoader.deleteFramebuffer(sourceFramebuffer, sourceTexture)
            TextureLoader.deleteFramebuffer(outputFramebuffer, outputTexture)
        }

        /**
         * Surface-sized buffers use the new width and height, while source and output sizes are
         * asked of the overlay drawers only here.
         */
        override fun onSizeChanged(width: Int, height: Int) {
            TextureLoader.createFramebuffer(framebuffer, texture, width, height)
            TextureLoader.createFramebuffer(previewFramebuffer, previewTexture, width, height)
            TextureLoader.createFramebuffer(
                sourceFramebuffer, sourceTexture, getPreviewWidth(), getPreviewHeight()
            )
            TextureLoader.createFramebuffer(
                outputFramebuffer, outputTexture, getOutputWidth(), getOutputHeight()
            )
        }

        /**
         * Final composition into framebuffer: blur first, then the name card drawn over it with
         * the animated pass output as its texture.
         */
        private fun drawCameraPass() {
            TextureLoader.bindFramebuffer(framebuffer[0], texture[0])
            setViewportAndClear(width, height)
            drawers[BlurRenderer::class.java]?.draw()

            // draw the name card
            drawers[NameCardDrawer::class.java]?.setTextureId(outputTexture[0])
            drawers[NameCardDrawer::class.java]?.draw()
            TextureLoader.unbindFramebuffer()
            resetViewport()
        }

        private fun drawPreviewPass() {
            TextureLoader.bindFramebuffer(previewFramebuffer[0], previewTexture[0])
            setViewportAndClear(width, height)
            drawers[PreviewRenderer::class.java]?.draw()
            TextureLoader.unbindFramebuffer()
            resetViewport()
        }

        /**
         * Reads sourceTexture, so it must run after drawSourcePass, and its viewport matches the
         * output framebuffer size.
         */
        private fun drawOutputPass() {
            TextureLoader.bindFramebuffer(outputFramebuffer[0], outputTexture[0])

            setViewportAndClear(getOutputWidth(), getOutputHeight())

            val animatedDrawer = findOutptDrawer()

            animatedDrawer?.inputTextureId = sourceTexture[0]
            animatedDrawer?.draw()

            TextureLoader.unbindFramebuffer()
            resetViewport()
        }

        /**
         * Reads previewTexture, so it must follow drawPreviewPass.
         */
        private fun drawSourcePass() {
            TextureLoader.bindFramebuffer(sourceFramebuffer[0], sourceTexture[0])

            setViewportAndClear(getPreviewWidth(), getPreviewHeight())

            findPreviewDrawer()?.inputTextureId = previewTexture[0]
            findPreviewDrawer()?.draw()

            TextureLoader.unbindFramebuffer()
            resetViewport()
        }

        /**
         * Restores the full-surface viewport, because the source and output passes may set a
         * smaller one.
         */
        private fun resetViewport() {
            GLES20.glViewport(0, 0, width, height)
        }

        /**
         * Clears to opaque near-black, so areas a drawer leaves untouched do not keep the previous
         * frame's content.
         */
        private fun setViewportAndClear(width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClearColor(0.06f, 0.06f, 0.06f, 1.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }

        /**
         * At most every 30 ms, hands the current frame to the encoder,
         * first updating its EGL context if the current one differs.
         */
        private fun updateEncoderContext() {
            // Example: lastCheckTime 1000 and curTime 1030 give 30, which is not above 30, so
            // nothing happens; at 1031 the frame is handed off.
            val curTime = SystemClock.uptimeMillis()
            if (curTime - lastCheckTime > 30) {
                // Reading encoder and submitting run under the outer GlRenderer instance's
                // monitor.
                synchronized(this@GlRenderer) {
                    encoder?.let { encoder->
                        val curContext = EGL14.eglGetCurrentContext()
                        // With no current EGL context nothing is submitted, though the check time
                        // still advances.
                        if (curContext != null) {
                            // The encoder is reconfigured to the current context before submit, so
                            // the frame is submitted with that context in place.
                            if (encoder.eglCore.getEglContext() != curContext) {
                                encoder.updateConfig(EncoderSurfaceRenderConfig(curContext))
                            }

                            encoder.submit(FramePacket(texture[0]), renderState)
                        }
                    }
                }
                // Advanced whenever the interval has passed, even with no encoder, so checks
                // happen at most once per interval.
                lastCheckTime = curTime
            }
        }

        /**
         * Falls back to the surface width when no StaticOverlayRenderer is registered.
         */
        private fun getPreviewWidth(): Int {
            return findPreviewDrawer()?.computeWidth() ?: width
        }

        private fun getPreviewHeight(): Int {
            return findPreviewDrawer()?.computeHeight() ?: height
        }

        private fun getOutputWidth(): Int {
            return findOutptDrawer()?.computeWidth() ?: width
        }

        private fun getOutputHeight(): Int {
            return findOutptDrawer()?.computeHeight() ?: height
        }

        /**
         * The as? cast yields null if the entry is missing or of another type, so callers skip
         * drawing and fall back to the surface size.
         */
        private fun findOutptDrawer(): AnimatedOverlayRenderer? {
            return drawers[AnimatedOverlayRenderer::class.java] as? AnimatedOverlayRenderer
        }

        private fun findPreviewDrawer(): StaticOverlayRenderer? {
            return drawers[StaticOverlayRenderer::class.java] as? StaticOverlayRenderer
        }
    }

    companion object
}
