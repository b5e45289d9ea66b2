package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Container that clips its children to a rectangle with individually rounded corners, so images
 * and videos inside it get the same rounded "cover" shape. All four radii start from the platform
 * attribute `android:radius` and change through [setRadius].
 */
open class CoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val clipRect = RectF()
    // top-left, top-right, bottom-right, bottom-left; each corner as an x/y pair for addRoundRect
    private val radii = FloatArray(8)

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.radius), defStyleAttr, 0)
        val radius = a.getDimension(0, 0f)
        a.recycle()
        radii.fill(radius)
        setWillNotDraw(false)
    }

    fun setRadius(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        setRadius(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
    }

    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii[0] = topLeft; radii[1] = topLeft
        radii[2] = topRight; radii[3] = topRight
        radii[4] = bottomRight; radii[5] = bottomRight
        radii[6] = bottomLeft; radii[7] = bottomLeft
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (radii.all { it <= 0f }) {
            super.dispatchDraw(canvas)
            return
        }
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
