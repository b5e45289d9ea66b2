package drawing

import android.content.Context
import android.opengl.GLES20
import android.util.ArrayMap
import androidx.annotation.LayoutRes
import geometry.VertexArray
import shader.EffectProgram

/**
 * A drawer with one texture per list item, made from [layoutId] by [createTextures] on the GL
 * thread and kept in [texturesMap] under the item's index; [width] and [height] are the item
 * bitmaps' size. [release] frees the program and the textures.
 */
abstract class ListDrawer(
    val context: Context,
    @LayoutRes val layoutId: Int,
) : Drawer() {

    var program: EffectProgram? = null
    var vertexBuffer: VertexArray? = null
    val texturesMap = ArrayMap<Int, Int>()

    var width: Int = 0
    var height: Int = 0

    abstract fun createTextures()

    override fun initialize() {
        createTextures()
    }

    override fun release() {
        program?.let { GLES20.glDeleteProgram(it.programId) }
        program = null
        vertexBuffer = null
        val textures = texturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
        texturesMap.clear()
    }
}
