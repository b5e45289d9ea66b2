/*
 * Draws a background layout as one textured quad in a GL scene. initialize inflates the layout,
 * measures and lays it out, renders it to a bitmap and uploads that as a texture, then creates the
 * shader program and the quad. Each draw call blends that texture over the frame, and release
 * deletes the program and the textures. Until initialize has stored a texture, draw only switches
 * blending on and off.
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

class RegularInviteBgDrawer(
    private val context: Context
) : Drawer() {

    private var shader: EffectProgram? = null
    private var effect: QuadRenderer? = null
    private val textures = ArrayMap<Int, Int>(1)

    init {
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // viewProjectionMatrix is overwritten each frame with projectionMatrix times viewMatrix, so its identity value
        // from the constructor only matters before the first draw.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colour, so fully
        // transparent parts of the layout leave the frame beneath as it was.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // Zero names no GL texture, so a zero id is skipped just like a missing entry.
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
        val bgView =
            LayoutInflater.from(context).inflate(R.layout.layout_regular_invite_bg, null)
        bgView.measureAndLayout()
        val textureBitmap = bgView.toBitmap()
        textures[0x1] = TextureLoader.loadTexture(context, textureBitmap)
        effect = QuadRenderer()
        val width = textureBitmap.width
        val height = textureBitmap.height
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
