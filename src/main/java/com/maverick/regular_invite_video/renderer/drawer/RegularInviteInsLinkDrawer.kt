/*
 * Draws an inflated layout as a textured quad, the same way as the other invite drawers here.
 * initialize turns the layout into a bitmap and a texture and builds the shader and the quad. draw
 * blends that texture into the frame, and release deletes the GL program and the textures. The
 * bitmap's size is also kept so code in the module can read it after initialize.
 */
package com.maverick.regular_invite_video.renderer.drawer

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.lobby.R
import drawing.Drawer
import shader.EffectProgram
import texture.TextureLoader
import mesh.QuadRenderer

class RegularInviteInsLinkDrawer(
    private val context: Context
) : Drawer() {

    private var shader: EffectProgram? = null
    private val textures = ArrayMap<Int, Int>(1)
    private var effect: QuadRenderer? = null
    /**
     * Stays -1 until initialize sets it to the bitmap width in pixels; height follows the same
     * rule.
     */
    internal var width = -1
    internal var height = -1

    init {
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)

        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        val texture = textures[0x1]?.takeIf { it != 0 }
        if (texture != null) {
            shader?.let { GLES20.glUseProgram(it.programId) }
            shader?.apply {
                setUniforms(mvpMatrix, texture, 1f)
            }
            effect?.apply {
                attachProgram(shader)
                render()
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun initialize() {
        shader = EffectProgram(context)

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_regular_invite_ins_link, null)
        view.measureAndLayout()
        val textureBitmap = view.toBitmap()
        textures[0x1] = TextureLoader.loadTexture(context, textureBitmap)
        effect = QuadRenderer()

        width = textureBitmap.width
        height = textureBitmap.height
    }

    override fun release() {
        shader?.let { GLES20.glDeleteProgram(it.programId) }
        shader = null
        val textureIds = textures.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        // The active texture unit is bound to the default texture before deleting. The ids come
        // from every value in the map, which here is at most the one under 0x1.
        GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
    }

    companion object
}
