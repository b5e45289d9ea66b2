/*
 * Draws an optional bitmap stretched over the whole view, then erases a circle centred on the
 * bottom-right corner with a CLEAR paint. Changing the bitmap or the radius posts a redraw. The
 * software layer makes CLEAR erase this view's own pixels to transparent.
 */
package com.maverick.common.group.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.maverick.base.kotlin_ext.dpToPx

class ImageViewWithClearedArea @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint()

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            postInvalidate()
        }

    var clipCircleRadius = 10.dpToPx()
        set(value) {
            field = value
            postInvalidate()
        }


    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)//用这种方式可以在画布上清除一个区域
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)//将画布清为透明色
        bitmap?.let {
            // A null source rect takes the whole bitmap and scales it to the view bounds, so the
            // aspect ratio is not kept.
            canvas.drawBitmap(it, null, RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), null)
        }
        // The centre sits on the bottom-right corner, so only a quarter of the circle is inside
        // the view. With the default 10dp radius, a 10dp quarter-disc in that corner becomes
        // transparent.
        canvas.drawCircle(measuredWidth.toFloat(), measuredHeight.toFloat(), clipCircleRadius.toFloat(), paint)
    }

}
