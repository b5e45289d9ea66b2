/*
 * Draws a row of equal-width segments, each a gray rounded track with a white fill over it in
 * proportion to that segment's progress. setupView(count) creates count segments at zero.
 * updateProgress fills earlier segments, sets the current one, empties later ones and requests a
 * redraw. onMeasure ties line thickness to the view height, and onDraw spreads the segments across
 * the measured width.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.core.util.forEach
import androidx.core.util.set
import com.maverick.base.kotlin_ext.dipToPx
import com.maverick.lobby.R

class VideoSegmentProgressbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val lightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val grayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Holds 2dp while the init block runs; onMeasure then replaces it with the measured height in
     * pixels.
     */
    private var strokeWidth = dipToPx(2f)

    private val segmentGapWidth = dipToPx(4f)

    /**
     * Round caps extend half the stroke width past each line end, so this much space is reserved
     * on both sides of every segment.
     */
    private val capRoundRadius get() = strokeHalfWidth

    private val segmentSize get() = segmentProgress.size()

    private val strokeHalfWidth get():Float = strokeWidth/2

    /**
     * Keys are segment indices 0 to count-1, and values are fill fractions capped at 1 by
     * updateProgress.
     */
    private val segmentProgress =SparseArray<Float>()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Example: width 100px, 3 segments, 4px gap and 1px radius give (100 - 8 - 6) / 3 ≈
        // 28.67px per segment, so segment 1 starts at 1 + 4 + 28.67 + 2 = 35.67px.
        val segmentWidth = (measuredWidth - (segmentGapWidth * (segmentSize - 1)) - (capRoundRadius * 2 * segmentSize)) / segmentSize
        segmentProgress.forEach { index, progress ->
            val startX = capRoundRadius + segmentGapWidth * index + segmentWidth * index + capRoundRadius * 2 * index
            // draw background
            canvas.drawLine(startX, strokeHalfWidth, startX + segmentWidth, strokeHalfWidth, grayPaint)
            // draw progress
            if (progress != 0f) {
                canvas.drawLine(startX, strokeHalfWidth, startX + segmentWidth * progress, strokeHalfWidth, lightPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The stroke is as thick as the view, and lines are drawn at y = half that thickness, so
        // each bar fills the view's height exactly.
        strokeWidth = measuredHeight.toFloat()
        lightPaint.strokeWidth = strokeWidth
        grayPaint.strokeWidth = strokeWidth
    }

    fun setupView(count: Int) {
        // Does not invalidate; the new segments appear on the next redraw, for example after
        // updateProgress.
        segmentProgress.clear()
        repeat(count) {
            segmentProgress.set(it, 0f)
        }
    }

    fun updateProgress(index: Int, progress: Float) {
        // Example: with four segments, updateProgress(2, 0.5f) gives 1, 1, 0.5, 0. Only existing
        // keys are rewritten, so an index past the last key fills every segment.
        segmentProgress.forEach { key, value ->
            if (key < index) {
                segmentProgress.set(key, 1f)
            } else if (key == index) {
                segmentProgress.set(key, progress.coerceAtMost(1f))
            } else if (key > index) {
                segmentProgress.set(key, 0f)
            }
        }
        invalidate()
    }

    /**
     * This block comes last in the class, but it runs after the property initializers above, so
     * strokeWidth already holds its 2dp value.
     */
    init {
        lightPaint.color = context.getColor(R.color.colorWhite)
        grayPaint.color = context.getColor(R.color.colorWhite20)

        listOf(lightPaint, grayPaint).forEach {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = strokeWidth
            it.strokeCap = Paint.Cap.ROUND
        }
    }
}
