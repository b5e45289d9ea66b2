/*
 * Rounds the corners of the image by clipping the canvas before the image view draws. A radius of
 * zero or less skips the clip entirely. Otherwise a rounded-rect path the size of the view is
 * rebuilt on each draw, and the canvas is restored afterwards.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose picture is clipped to a rounded rectangle. The corner radius comes from the
 * platform attribute `android:radius` in the layout, or from [radius].
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val clipRect = RectF()

    /**
     * Setting it redraws at once; the same value is used for every corner.
     */
    var radius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.radius), defStyleAttr, 0)
        // Read through the property setter, so the layout value is applied the same way as a later
        // assignment.
        radius = a.getDimension(0, 0f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (radius <= 0f) {
            super.onDraw(canvas)
            return
        }
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Restoring to the saved count removes the clip again.
        canvas.restoreToCount(save)
    }
}
