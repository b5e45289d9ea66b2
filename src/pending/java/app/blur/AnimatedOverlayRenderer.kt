/*
 * Draws a texture into a viewport matching the landscape aspect ratio while sliding the sampled
 * region sideways and bouncing at the edges. init builds the quad and program, setTextureId
 * enables drawing, and draw advances progress and direction at most once per 16 ms; release
 * deletes the program.
 */
package app.blur

import android.opengl.GLES20
import android.os.SystemClock
import app.geometry.TexturedQuad
import app.media.MediaConfig
import drawing.Drawer
import shader.EffectProgram
import com.maverick.base.util.AppContext

class AnimatedOverlayRenderer : Drawer() {

    private var quad: TexturedQuad? = null

    private var program: EffectProgram? = null

    /**
     * -1 means no texture yet; draw returns early until setTextureId is called.
     */
    private var textureId: Int = -1

    /**
     * Left edge of the sampled texture region, as a fraction of texture width.
     */
    private var progress = 0f
    private var lastFrameTime = 0L
    private val progressStep = 1 / 1000f
    private var direction = FORWARD

    override fun init() {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        quad = TexturedQuad(0f, 1f, 1f, 0f)
        program = EffectProgram( AppContext.getContext())
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }


    override fun draw() {
        if (textureId == -1) {
            return
        }

        val currentTime = SystemClock.uptimeMillis()
        // Gated by time, so the slide speed follows the clock rather than the frame rate;
        // lastFrameTime starts at 0, so the first draw steps immediately.
        if (currentTime - lastFrameTime > 16) {
            // slide the visible region and bounce back at either edge
            progress += direction * progressStep
            lastFrameTime = currentTime
            // Visible fraction of texture width: for example, computeWidth 540 over width 1080
            // gives 0.5, so progress travels between about 0 and 0.5.
            val tw = computeWidth().toFloat() / width.toFloat()
            quad?.setTextureRegion(progress, progress + tw, 0f, 1f)
            // Reverses when the next step would push either edge of the region outside 0..1.
            if (progress - progressStep < 0f || progress + tw + progressStep > 1f) {
                direction *= -1
            }
        }
        // set viewport to draw a texture view with video aspect ratio (w/h)
        GLES20.glViewport(0, 0, computeWidth(), computeHeight())

        // use program
        program?.run {
            GLES20.glUseProgram(programId)
        }

        // use texture and effect
        program?.applyTexture(frame, textureId, 1f)

        quad?.run {
            program!!.run {
                vertexBuffer.bindAttribute(0, positionLocation, 2, 4 * 4)
                vertexBuffer.bindAttribute(2, texCoordLocation, 2, 4 * 4)
            }
        }

        // drawing
        quad?.run {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }

        // reset viewport
        GLES20.glViewport(0, 0, width, height)
    }

    override fun release() {
        program?.run {
            GLES20.glDeleteProgram(programId)
        }
        program = null
    }

    internal fun computeHeight(): Int {
        val screenHeight = width.toFloat() * MediaConfig.landscapeSize.height
        return  (screenHeight / MediaConfig.landscapeSize.width).toInt()
    }

    internal fun computeWidth(): Int {
        return (computeHeight() * MediaConfig.getAspectRatio()).toInt()
    }

    companion object {
        private const val FORWARD = 1
    }
}
