/*
 * Renders a watermark by inflating a layout through MissionCardInflater, setting the current
 * user's display name as an @handle, capturing the view to a bitmap and uploading it as a GL
 * texture under key 0. initialize must run before draw, which blends that texture through an
 * EffectProgram onto a WatermarkQuad, and release frees the program and every stored texture.
 */
package app.media.overlay

import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import app.missioncard.MissionCardInflater
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.ViewCapture
import render.Drawer
import shader.EffectProgram
import shape.WatermarkQuad
import texture.TextureLoader
import app.chat.getDisplayName

class WatermarkOverlay : Drawer() {

    private var quad: WatermarkQuad? = null

    private var program: EffectProgram? = null

    /**
     * Only key 0 is filled and read; draw treats an id of 0 as no texture.
     */
    private var textures = ArrayMap<Int, Int>(1)

    init {
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    override fun initialize() {
        // Inflated with no parent view, so only the layout's own measurement sizes it.
        val view = MissionCardInflater.inflate(R.layout.layout_shared_video_watermark, parentView = null)

        val user = UserManager.currentUser()
        val dispName = user.getDisplayName()
        view.findViewById<TextView>(R.id.textHandleWatermark).text =
            "@${dispName}"

        // Render the laid-out view into a bitmap and upload it as a texture
        val bitmap = ViewCapture.capture(
            view,
            0,
            0,
            ViewMeasureUtil.measureWidth(200, View.MeasureSpec.EXACTLY, view, View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY)),
            view
        )
        // Stored under key 0, the only key draw looks up.
        textures[0] =
            TextureLoader.loadTexture(AppContext.getContext(), bitmap)

        quad = WatermarkQuad()

        program = EffectProgram(AppContext.getContext())
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * Blending is switched on for this pass and off again before returning, so later drawers start
     * without it.
     */
    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)


        // Premultiplied-alpha blending: source color is added unscaled and the background is kept
        // by one minus source alpha.
        GLES20.glBlendFunc(
            GLES20.GL_ONE,
            GLES20.GL_ONE_MINUS_SRC_ALPHA
        )

        // A missing entry or a zero id both become null and skip all drawing.
        val textureId = textures[0]?.takeIf { it != 0 }
        if (textureId != null) {
            program?.use()
            program?.draw(transformMatrix, textureId, 1f)
            if (quad != null) {
                quad!!.attributes
                    .setVertexAttribute(0, program!!.positionBuffer, 2, 4 * 4)
                quad!!.attributes
                    .setVertexAttribute(2, program!!.texCoordBuffer, 2, 4 * 4)
            }

            if (quad != null) {
                quad?.draw()
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * Unbinds GL_TEXTURE_2D before deleting the stored ids, so no deleted texture remains bound.
     */
    override fun release() {
        program?.release()
        program = null

        val textures = this.textures.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }
}
