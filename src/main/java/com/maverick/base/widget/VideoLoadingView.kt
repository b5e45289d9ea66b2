/*
 * Draws an endless loading bar: a translucent strip across the full width, with a centered white
 * segment that widens and fades. Each onDraw advances progress and calls postInvalidate, so frames
 * keep coming while the view is drawn.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 加载控件
 */
class VideoLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val bgLinePaint = Paint()
    private val linePaint = Paint()
    private val maxLight = 200

    private var progress = 0
    private var loadWidth = 0
    private var viewWidth = 0
    private var viewHeight = 0

    init {
        bgLinePaint.color = Color.parseColor("#434343")
        bgLinePaint.alpha = 127

        linePaint.color = Color.parseColor("#FFFFFF")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), bgLinePaint)
        // Alpha rises by 10 per step to 200 at progress 20, then falls; for example, progress 30
        // gives (1 - 0.75) * 200 = 50.
        if (progress <= 20) {
            linePaint.alpha = (progress * maxLight) / 20
        } else {
            linePaint.alpha = ((1.0f - (progress / 40.0F)) * maxLight).toInt()
        }
        canvas.drawRect(
            (viewWidth - loadWidth) / 2f,
            0f,
            (viewWidth + loadWidth) / 2f ,
            viewHeight.toFloat(),
            linePaint
        )

        progress += 1
        // Integer curve that grows fast and then slows: progress 1 gives 5, and 20 gives 100 - 25
        // = 75. Progress 37 is the first to reach 100, which restarts the cycle.
        val percent = (progress * 5 - (progress * progress) / 16)
        if (percent >= 100) {
            progress = 0
        }
        loadWidth = percent * viewWidth / 100
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // The bar is 1dp rounded to pixels but at least 2 px tall; the view's own height h is not
        // used.
        val px: Int = (1.0F * context.resources.displayMetrics.density + 0.5f).toInt()
        viewHeight = Math.max(px, 2)
    }
}
