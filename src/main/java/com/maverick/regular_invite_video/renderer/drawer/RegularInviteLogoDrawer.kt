/*
 * Draws the share-logo layout as a textured quad. initialize inflates the layout, has the logo
 * view update itself before measuring, renders the result to a bitmap and uploads it, then builds
 * the shader program and the quad. draw blends that texture into the frame when a nonzero id is
 * stored, and release deletes the program and the textures. width and height report the bitmap
 * size once initialize has run.
 */
package com.maverick.regular_invite_video.renderer.drawer

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.common.widget.share.ShareLogoView
import com.maverick.lobby.R
import drawing.Drawer
import shader.EffectProgram
import texture.TextureLoader
import mesh.QuadRenderer

class RegularInviteLogoDrawer(
    private val context: Context
) : Drawer() {

    private var shader: EffectProgram? = null
    private val textures = ArrayMap<Int, Int>(1)
    private var effect: QuadRenderer? = null
    /**
     * -1 marks a size not yet known; initialize replaces both width and height with the bitmap's
     * pixel size.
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

        // A zero id names no GL texture, so it is skipped like a missing entry.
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
            LayoutInflater.from(context).inflate(R.layout.layout_regular_invite_logo, null)
        // update runs before measureAndLayout, so the measured size and the captured bitmap
        // reflect whatever update changes.
        view.findViewById<ShareLogoView>(R.id.viewShareLogo).let {
            it.update()
        }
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
        GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
    }

    companion object
}
