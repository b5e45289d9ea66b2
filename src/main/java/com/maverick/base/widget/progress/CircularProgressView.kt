package com.maverick.base.widget.progress

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Countdown ring: [setProgress] fills the ring to a percentage and then empties it over the given
 * time, clockwise from the top; the listener hears when the time is up.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidthPx = STROKE_WIDTH_DP * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = TRACK_COLOR
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val oval = RectF()
    private var animator: ValueAnimator? = null

    /** Filled part of the ring, 0 to 100. */
    private var progress = 0f

    /**
     * Shows [progress] percent (0 to 100) and runs it down to 0 over [durationMillis]; [listener]
     * is told when the countdown starts and ends.
     */
    fun setProgress(progress: Int, durationMillis: Long, listener: Animator.AnimatorListener?) {
        animator?.cancel()
        this.progress = progress.coerceIn(0, 100).toFloat()
        invalidate()
        animator = ValueAnimator.ofFloat(this.progress, 0f).apply {
            duration = durationMillis.coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener {
                this@CircularProgressView.progress = it.animatedValue as Float
                invalidate()
            }
            if (listener != null) addListener(listener)
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.removeAllUpdateListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidthPx / 2
        oval.set(
            paddingLeft + half, paddingTop + half,
            width - paddingRight - half, height - paddingBottom - half
        )
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
    }

    companion object {
        private const val STROKE_WIDTH_DP = 3f
        private const val TRACK_COLOR = 0x33FFFFFF
    }
}
