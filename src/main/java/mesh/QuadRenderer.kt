package mesh

import android.opengl.GLES20
import geometry.VertexBuffer
import shader.EffectProgram

/**
 * Draws the bound texture over the whole viewport, cropped by a texture offset on each side and
 * optionally flipped. The program's uniforms are set by the caller before [render].
 */
class QuadRenderer {

    private val vertexBuffer = VertexBuffer(vertices(0f, 0f, false, false))
    private var program: EffectProgram? = null

    /**
     * Crops [uOffset] from the left and right and [vOffset] from the top and bottom, in texture
     * units.
     */
    fun setTextureOffset(uOffset: Float, vOffset: Float) {
        setTextureOffsetAndFlip(uOffset, vOffset, false, false)
    }

    fun setTextureOffsetAndFlip(uOffset: Float, vOffset: Float, flipHorizontal: Boolean, flipVertical: Boolean) {
        vertexBuffer.update(vertices(uOffset, vOffset, flipHorizontal, flipVertical))
    }

    fun attachProgram(program: EffectProgram?) {
        this.program = program
    }

    fun render() {
        val p = program ?: return
        vertexBuffer.setVertexAttribPointer(0, p.positionHandle, 2, STRIDE)
        vertexBuffer.setVertexAttribPointer(2, p.textureCoordHandle, 2, STRIDE)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Disables the attribute arrays [render] enabled for the attached program.
     */
    fun end() {
        val p = program ?: return
        GLES20.glDisableVertexAttribArray(p.positionHandle)
        GLES20.glDisableVertexAttribArray(p.textureCoordHandle)
    }

    companion object {
        private const val STRIDE = 4 * 4

        private fun vertices(u: Float, v: Float, flipH: Boolean, flipV: Boolean): FloatArray {
            var left = u
            var right = 1f - u
            var top = v
            var bottom = 1f - v
            if (flipH) left = right.also { right = left }
            if (flipV) top = bottom.also { bottom = top }
            // Triangle strip: bottom-left, bottom-right, top-left, top-right.
            return floatArrayOf(
                -1f, -1f, left, bottom,
                1f, -1f, right, bottom,
                -1f, 1f, left, top,
                1f, 1f, right, top,
            )
        }
    }
}
