package drawing

import android.content.Context
import android.opengl.GLES20
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.toBitmap
import texture.TextureLoader

/**
 * Draws a layout as a blended overlay: [initialize] inflates [layoutRes], lets [bindView] fill
 * it, lays it out and uploads it as a texture of the layout's size.
 */
open class LayoutDrawer(
    protected val context: Context,
    @LayoutRes private val layoutRes: Int,
) : OverlayDrawer() {

    open fun bindView(view: View) {
    }

    override fun initialize() {
        super.initialize()
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        bindView(view)
        view.measureAndLayout()
        val bitmap = view.toBitmap()
        width = bitmap.width
        height = bitmap.height
        textureId = TextureLoader.loadTexture(context, bitmap)
        bitmap.recycle()
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        super.draw()
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }
        super.release()
    }
}
