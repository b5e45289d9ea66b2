/*
 * Draws one filled, antialiased triangle of a fixed pixel size in a given color. Color, width,
 * height and direction come from styled attributes read by index. onMeasure ignores the parent's
 * constraints and reports exactly the triangle's width and height. onDraw builds a closed
 * three-point path whose apex points in one of four directions.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.maverick.common.StyleableIds

class TriangleView @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, val defStyleAttr: Int = 0) : View(context, attributes, defStyleAttr) {
    private val paint = Paint()
    private var color = Color.BLACK
    private var triangleWidth = 50
    private var triangleHeight = 50
    /**
     * Default 1 is BOTTOM in the companion constants; width and height default to 50 px.
     */
    private var direction = 1

    init {
        // Values are read by position in StyleableIds.TriangleView as 0 color, 1 direction, 2
        // height and 3 width. Reordering that array changes which value each call receives.
        val styledAttributes = context.theme.obtainStyledAttributes(attributes, StyleableIds.TriangleView, 0, 0)
        color = styledAttributes.getColor(0, color)
        // getDimension yields pixels as a float, truncated here, e.g. 12.7 becomes 12.
        triangleWidth = styledAttributes.getDimension(3, triangleWidth.toFloat()).toInt()
        triangleHeight = styledAttributes.getDimension(2, triangleHeight.toFloat()).toInt()
        direction = styledAttributes.getInt(1, direction)
        styledAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        val path = Path()


        // A direction outside 0–3 leaves the path empty, so nothing is drawn.
        when (direction) {
            // The base runs along the bottom edge with the apex at top centre, e.g. for 50x50 the
            // points are (0,50), (50,50), (25,0). The integer halving puts a 51-wide apex at 25.
            TOP -> {
                path.moveTo(0f, triangleHeight.toFloat())
                path.lineTo(triangleWidth.toFloat(), triangleHeight.toFloat())
                path.lineTo((triangleWidth / 2).toFloat(), 0f)

            }

            BOTTOM -> {
                path.moveTo(0f, 0f)
                path.lineTo((triangleWidth / 2).toFloat(), triangleHeight.toFloat())
                path.lineTo(triangleWidth.toFloat(), 0f)

            }
            RIGHT -> {
                path.moveTo(0f, 0f)
                path.lineTo(0f, triangleHeight.toFloat())
                path.lineTo(triangleWidth.toFloat(), (triangleHeight / 2).toFloat())

            }
            // The apex is at the left middle and the base runs along the right edge.
            LEFT -> {
                path.moveTo(0f, (triangleHeight / 2).toFloat())
                path.lineTo(triangleWidth.toFloat(), triangleHeight.toFloat())
                path.lineTo(triangleWidth.toFloat(), 0f)

            }
        }

        // Joins the last point back to the first so the fill covers a closed triangle.
        path.close()

        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Overrides whatever super measured, so layout params and padding have no effect on size.
        setMeasuredDimension(triangleWidth, triangleHeight)
    }

    companion object {
        private const val TOP = 0
        private const val BOTTOM = 1
        private const val RIGHT = 2
        private const val LEFT = 3
    }
}
