package graphics

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

/**
 * Round avatar bitmaps: crop to a circle and ring with a border.
 */
object BitmapShapes {

    /**
     * The largest centred circle of [bitmap], on a transparent square.
     */
    fun toCircle(bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height).coerceAtLeast(1)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(android.graphics.Matrix().apply {
            setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
        })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }

    /**
     * [bitmap] with a ring of [borderWidth] pixels in [color] drawn inside its edge.
     */
    fun addBorder(bitmap: Bitmap, borderWidth: Int, color: Int): Bitmap {
        val output = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            this.color = color
        }
        val radius = (minOf(output.width, output.height) - borderWidth) / 2f
        Canvas(output).drawCircle(output.width / 2f, output.height / 2f, radius, paint)
        return output
    }
}
