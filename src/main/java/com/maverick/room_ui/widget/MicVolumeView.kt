/*
 * Draws a vertical level meter: a rounded background bar, with a second rounded bar filling it
 * from the bottom in proportion to volume, redrawn each time updateVolume stores a new level.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.maverick.base.kotlin_ext.dipToPxRounded
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.lobby.R

class MicVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {

    private val radius = dipToPxRounded(2).toFloat()

    /**
     * Fraction of the height to fill; 0 shows no fill and 1 fills the whole bar. For example, 0.6
     * on a 50 px tall view starts the fill at y = 20.
     */
    private var volume: Float = 0.6f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorCompat(context, R.color.colorPrimary)
    }

    private val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorCompat(context, R.color.color_FF1D4B22)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(),
            radius, radius, paintBackground
        )
        // Fill from the bottom up to the current volume level
        val top = (height - height * volume)
        canvas.drawRoundRect(
            0f, top, width.toFloat(), height.toFloat(),
            radius, radius, paint
        )
    }

    fun updateVolume(volume: Float) {
        this.volume = volume
        // invalidate must be called on the main thread, so calls from other threads use
        // postInvalidate to queue the redraw there.
        if (isOnMainThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }
}
