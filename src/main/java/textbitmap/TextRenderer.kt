package textbitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import kotlin.math.ceil

/**
 * Renders one line of text into a bitmap just large enough for it, for use as a texture.
 */
object TextRenderer {

    /**
     * [size] is the height the text's quad will have in world units and [sizeMultiplier] the
     * widest it may be; text that would be wider is ellipsized at the end. A [size] of zero or
     * less leaves the width unbounded. Blank text gives null.
     */
    fun render(
        text: String?,
        textSize: Int,
        textColor: Int,
        typeface: Typeface,
        size: Float,
        sizeMultiplier: Float,
    ): Bitmap? {
        if (text.isNullOrBlank()) return null
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize.toFloat()
            color = textColor
            this.typeface = typeface
        }
        val metrics = paint.fontMetricsInt
        val height = (metrics.descent - metrics.ascent).coerceAtLeast(1)
        val shown = if (size > 0f) {
            val maxWidth = height * sizeMultiplier / size
            TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString()
        } else {
            text
        }
        val width = ceil(paint.measureText(shown)).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(shown, 0f, -metrics.ascent.toFloat(), paint)
        return bitmap
    }
}
