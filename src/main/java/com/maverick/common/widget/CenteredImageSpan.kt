/*
 * Draws an image vertically centered on the line's text, not resting on the baseline, and adds a
 * start and end margin to the width the span reports. The draw step shifts the image right by
 * marginStart only, so marginEnd adds trailing space after it.
 */
package com.maverick.common.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan @JvmOverloads constructor(
    drawable: Drawable?,
    val marginStart: Int = 0,
    val marginEnd: Int = 0
) : ImageSpan(drawable!!) {
    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val b: Drawable = drawable
        val fm: Paint.FontMetricsInt = paint.fontMetricsInt
        // The midpoint of ascent and descent around baseline y, minus half of bounds.bottom. For
        // example, y=100, ascent=-30 and descent=8 give (108+70)/2=89, and a drawable with
        // bounds.bottom=20 is moved to 79.
        val transY: Int = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2
        canvas.save()
        val drawMarginLeft = x + marginStart
        canvas.translate(drawMarginLeft, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return super.getSize(paint, text, start, end, fm) + marginStart + marginEnd
    }
}
