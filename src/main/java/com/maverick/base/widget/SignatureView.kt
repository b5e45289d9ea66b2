/*
 * Records finger movement into one Path and strokes it in onDraw. Each stroke starts with moveTo
 * on down, adds smoothed curves on move and ends with a line to the last point on up or cancel.
 * Strokes add up in the same path until clear resets it. The listener is told of each phase after
 * the path has been updated.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Signature pad: the finger draws a smooth white stroke; [clear] wipes it. The listener hears
 * each stroke start, move and end.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface SignatureListener {
        fun onTapDown()
        fun onTapMove()
        fun onTapUp()
    }

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Width given in dp and turned into pixels: 3 dp on a density-2 screen gives 6 px.
        strokeWidth = STROKE_WIDTH_DP * resources.displayMetrics.density
    }
    private var lastX = 0f
    private var lastY = 0f
    private var listener: SignatureListener? = null

    /** True once something has been drawn since the last [clear]. */
    var isSigned: Boolean = false
        private set

    fun setSignatureListener(listener: SignatureListener?) {
        this.listener = listener
    }

    fun clear() {
        path.reset()
        isSigned = false
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops scrolling parents from taking the gesture while signing; it is released on
                // up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(x, y)
                lastX = x
                lastY = y
                listener?.onTapDown()
            }
            MotionEvent.ACTION_MOVE -> {
                // The last touch point is the control point and the midpoint is the end point,
                // which smooths the stroke. For example, from (0,0) to (10,20) the curve ends at
                // (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
                isSigned = true
                listener?.onTapMove()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Closes the stroke at the final point; a tap with no move still adds a dot and
                // counts as signed.
                path.lineTo(x, y)
                isSigned = true
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onTapUp()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    companion object {
        private const val STROKE_WIDTH_DP = 3f
    }
}
