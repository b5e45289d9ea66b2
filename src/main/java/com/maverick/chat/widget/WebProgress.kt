package com.maverick.chat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Thin page-load bar shown on top of a WebView. The bar is filled from the left up to the last
 * reported progress (0..100), drawn in one colour or as a horizontal gradient, and hides itself
 * once the page reports 100.
 */
class WebProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var startColor: Int = Color.parseColor("#D81B60")
    private var endColor: Int = startColor
    private var progress: Int = 0

    /** One colour for the whole bar. */
    fun setColor(color: String) {
        setColor(color, color)
    }

    /** A gradient from [start] at the left edge to [end] at the filled edge. */
    fun setColor(start: String, end: String) {
        startColor = Color.parseColor(start)
        endColor = Color.parseColor(end)
        invalidate()
    }

    /** Makes the bar visible again, starting from an empty bar. */
    fun show() {
        progress = 0
        visibility = VISIBLE
        invalidate()
    }

    fun hide() {
        visibility = GONE
    }

    /** Progress as reported by WebChromeClient.onProgressChanged; 100 hides the bar. */
    fun setWebProgress(newProgress: Int) {
        progress = newProgress.coerceIn(0, 100)
        if (progress >= 100) {
            hide()
        } else {
            if (visibility != VISIBLE) visibility = VISIBLE
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultHeight = (3 * resources.displayMetrics.density).toInt()
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> defaultHeight
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val right = width * progress / 100f
        if (right <= 0f) return
        paint.shader = if (startColor == endColor) {
            null
        } else {
            LinearGradient(0f, 0f, right, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        }
        paint.color = endColor
        canvas.drawRect(0f, 0f, right, height.toFloat(), paint)
    }
}
