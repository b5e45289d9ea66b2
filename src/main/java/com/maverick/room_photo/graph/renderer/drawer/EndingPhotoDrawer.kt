/*
 * Turns a layout into one GL texture and blends it over the frame as a textured quad. initialize
 * inflates the ending layout, fills its title with the user's mention handle, refreshes the share
 * logo, rasterizes the view and stores the uploaded texture under key 0. draw renders only once
 * that entry holds a nonzero id, and release deletes the program and every stored texture, so
 * initialize must come before draw.
 */
package com.maverick.room_photo.graph.renderer.drawer

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.TextView
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.util.AppContext
import com.maverick.common.profile.UserHandles
import com.maverick.common.widget.share.ShareLogoView
import com.maverick.lobby.R
import drawing.Drawer
import geometry.VertexArray
import shader.EffectProgram
import texture.TextureLoader

class EndingPhotoDrawer(private val context: Context = AppContext.getContext()) : Drawer() {
    private var textureShader: EffectProgram? = null
    private var quadMesh: VertexArray? = null
    /**
     * Keyed by slot, and only slot 0, the ending card, is ever written.
     */
    private var texturesMap = ArrayMap<Int, Int>(1)

    init {
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)

        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // Source factor ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colors,
        // so transparent parts of the card leave the frame beneath visible.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        val endingTextureId = texturesMap[0]
        // A missing entry or id 0 means no texture was loaded, so the quad is skipped and only the
        // blend toggle happens.
        if (endingTextureId != null && endingTextureId != 0) {
            textureShader?.also {
                GLES20.glUseProgram(it.programId)
            }
            textureShader?.setUniforms(mvpMatrix, endingTextureId, 1.0f)
            quadMesh?.apply {
                // Each vertex spans 16 bytes: two position floats and then two texture coordinate
                // floats, hence offsets 0 and 2.
                vertexBuffer.setVertexAttribPointer(0, textureShader!!.positionHandle, 2, 4 * 4)
                vertexBuffer.setVertexAttribPointer(2, textureShader!!.textureCoordHandle, 2, 4 * 4)
            }
            if (quadMesh != null) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun initialize() {
        textureShader = EffectProgram(context)
        quadMesh = VertexArray()

        val bottomAreaView =
            LayoutInflater.from(context).inflate(R.layout.layout_room_photo_ending, null)
        bottomAreaView.findViewById<TextView>(R.id.textEndingTitle).text = context.getString(
            R.string.group_pic_external_ending_1,
            UserHandles.mentionHandle
        )
        bottomAreaView.findViewById<ShareLogoView>(R.id.viewShareLogo).update()
        // The view is inflated without a parent, so it needs an explicit measure and layout before
        // it has a size that can be rasterized.
        bottomAreaView.measureAndLayout()
        val bottomAreaBitmap = bottomAreaView.toBitmap()
        val bottomAreaEndingTextureId =
            TextureLoader.loadTexture(context, bottomAreaBitmap)
        texturesMap.put(0, bottomAreaEndingTextureId)

        bottomAreaBitmap.width
        bottomAreaBitmap.height

    }

    override fun release() {
        textureShader?.also {
            GLES20.glDeleteProgram(it.programId)
        }
        textureShader = null
        val textures = texturesMap.values.toIntArray()
        // The texture target is unbound before every texture held in the map is deleted.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }
}
