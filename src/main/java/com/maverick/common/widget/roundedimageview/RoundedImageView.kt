/*
 * Rebuilds a rounded-rectangle path from the view's current width and height on each draw and lets
 * the image draw only inside it; a radius of zero or less skips clipping.
 */
package com.maverick.common.widget.roundedimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.maverick.base.util.DensityUtil

/**
 * An ImageView whose picture is clipped to rounded corners ([cornerRadius] px, 8dp unless set).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw and reset first, so onDraw allocates no new path.
     */
    private val clipPath = Path()
    private val bounds = RectF()

    var cornerRadius: Float = DensityUtil.dpToPx(8f).toFloat()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // Restoring to this count removes the clip, so it does not stay on the canvas after this
        // view's image is drawn.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
