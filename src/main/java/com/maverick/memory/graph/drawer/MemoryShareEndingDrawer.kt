/*
 * Renders one closing card as a textured quad with OpenGL ES 2.0. initialize fills a layout's
 * title with the user's mention handle, captures the view as a bitmap and stores it as texture
 * slot 0. draw blends that texture onto the quad, and release deletes the program and textures.
 * initialize must run before draw, which renders nothing while slot 0 is absent or zero.
 */
package com.maverick.memory.graph.drawer

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.TextView
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.viewToBitmap
import com.maverick.base.util.AppContext
import com.maverick.common.profile.UserHandles
import com.maverick.lobby.R
import drawing.Drawer
import shader.EffectProgram
import texture.TextureLoader
import mesh.QuadRenderer

class MemoryShareEndingDrawer constructor(val context: Context = AppContext.getContext()) : Drawer() {

    var quad: QuadRenderer? = QuadRenderer()
    var program: EffectProgram? = null
    /**
     * Maps a slot index to a GL texture name; this class only ever fills slot 0.
     */
    var texturesMap = ArrayMap<Int, Int>(1)

    init {
        // Gives the combined matrix a valid identity value until the first draw recomputes it.
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun initialize() {
        program = EffectProgram(context)

        // Add ending textures;
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_memory_share_ending, null)
        (view.findViewById(R.id.textEndingTitle) as TextView)
            .text = context.getString(R.string.group_pic_external_ending_1,
            UserHandles.mentionHandle)
        measureAndLayout(view)
        val endingBitmap = view.viewToBitmap()
        texturesMap[0] = TextureLoader.loadTexture(
            context,
            endingBitmap
        )
        endingBitmap.width
        endingBitmap.height
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // The GL_ONE source factor treats texture colour as already multiplied by its alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        texturesMap[0]?.takeIf { it != 0 }?.let {
            val prog = program
            if (prog != null) {
                GLES20.glUseProgram(prog.programId)
            }
            program?.setUniforms(mvpMatrix, it, 1.0f)
            quad?.attachProgram(program)
            quad?.render()
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun release() {
        program?.let {
            GLES20.glDeleteProgram(it.programId)
        }
        program = null

        // Gathers every stored texture name so one glDeleteTextures call frees them all.
        val textures = texturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }
}
