/*
 * Draws a texture with an EffectProgram and a VertexArray quad that [initialize] builds on the GL
 * thread. [draw] does nothing until both exist and a texture is set. [release] frees only the
 * program, so whoever set textureId must delete that texture.
 */
package drawing

import android.opengl.GLES20
import com.maverick.base.util.AppContext
import geometry.VertexArray
import shader.EffectProgram

/**
 * Draws [textureId] over the whole surface; draws nothing while it is 0.
 */
open class TextureDrawer : Drawer() {
    var textureId: Int = 0
    var alpha: Float = 1f

    private var program: EffectProgram? = null
    private var quad: VertexArray? = null

    override fun initialize() {
        program = EffectProgram(AppContext.getContext())
        quad = VertexArray()
    }

    override fun draw() {
        val p = program ?: return
        val q = quad ?: return
        if (textureId == 0) return
        GLES20.glUseProgram(p.programId)
        p.setUniforms(mvpMatrix, textureId, alpha)
        // Both attribute calls use a 16-byte stride, which is four 4-byte floats per vertex;
        // position starts at offset 0 and texture coordinates at offset 2.
        q.vertexBuffer.setVertexAttribPointer(0, p.positionHandle, 2, 4 * 4)
        q.vertexBuffer.setVertexAttribPointer(2, p.textureCoordHandle, 2, 4 * 4)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    override fun release() {
        program?.let { GLES20.glDeleteProgram(it.programId) }
        program = null
        quad = null
    }
}
