/*
 * Draws a texture into a viewport of full width and landscape-derived height, cropping the texture
 * to a vertically centred band. onSizeChanged recomputes the crop, but init must create the quad
 * first for the crop to apply, and draw is skipped until setTextureId supplies a texture.
 */
package app.blur

import android.opengl.GLES20
import app.geometry.TexturedQuad
import app.media.MediaConfig
import drawing.Drawer
import shader.EffectProgram
import com.maverick.base.util.AppContext

class  StaticOverlayRenderer: Drawer() {

    private var quad: TexturedQuad? = null

    private var program: EffectProgram? = null

    private var textureId: Int = -1

    override fun init() {
        quad = TexturedQuad(0f, 1f, 0f, 1f)
        program = EffectProgram( AppContext.getContext())
    }

    override fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }

    /**
     * For example, height 1920 and computeHeight 1080 give top 420, topRatio 0.21875 and
     * bottomRatio 0.78125, a band centred on the texture.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        // Runs before the crop maths, which read width and this.height.
        super.onSizeChanged(width, height)
        // crop the texture vertically to the centered area of the computed height
        val top = (height - computeHeight()).toFloat() / 2.0f
        val topRatio = top / this.height
        val bottomRatio = (computeHeight() + this.height) / 2.0f / this.height
        quad?.setTextureRegion(0f, 1f, topRatio, bottomRatio)
    }

    override fun draw() {
        // do nothing if texture not set
        if (textureId == -1) {
            return
        }

        // The viewport covers the full width but only computeHeight rows from the bottom; it is
        // reset to the full size after drawing.
        GLES20.glViewport(0, 0, width, computeHeight())

        // use program
        program?.run {
            GLES20.glUseProgram(programId)
        }

        // use texture and effect
        program?.applyTexture(frame, textureId, 1f)

        // bind vertex attributes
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

    /**
     * Scales width by landscape height over landscape width; for example, width 1080 with
     * landscapeSize 1920x1080 gives 607.
     */
    internal fun computeHeight(): Int {
        val screenHeight = width.toFloat() * MediaConfig.landscapeSize.height
        return  (screenHeight / MediaConfig.landscapeSize.width).toInt()
    }
}
