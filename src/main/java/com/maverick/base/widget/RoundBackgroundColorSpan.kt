/*
 * Replaces a text range with a filled rounded rectangle and draws the same text centred on it in
 * white. getSize measures the text plus padding and stores the width in mSize. draw uses mSize as
 * the rectangle width, so draw depends on getSize having run first for this span.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.blankj.utilcode.util.SizeUtils
import com.maverick.lobby.R

class RoundBackgroundColorSpan(private val mColor: Int, private val mRadius: Int, context: Context) : ReplacementSpan() {
    /**
     * Holds the width from the latest getSize call. One instance shared across ranges of different
     * widths would draw with whichever width was measured last.
     */
    private var mSize = 0
    private val mContext: Context = context
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.color = mColor
        paint.isAntiAlias = true
        val newX = x.toFloat()
        val newY = y.toFloat()
        // The rectangle runs from the baseline plus ascent (a negative value) to the baseline plus
        // descent. Its height therefore follows the font, not the line's top and bottom.
        val rect = RectF(newX, newY + paint.ascent(), newX + mSize, newY + paint.descent())
        canvas.drawRoundRect(rect, mRadius.toFloat(), mRadius.toFloat(), paint)
        paint.color = mContext.resources.getColor(R.color.colorWhite)
        // The x passed is the centerX of the rect, so the paint uses center alignment for this
        // call and its previous alignment is put back afterwards.
        val oldAlign = paint.textAlign
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, start, end, rect.centerX(), newY, paint)
        paint.textAlign = oldAlign
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Adds 10 dp of padding, which becomes 5 dp on each side once the text is centred. With
        // text 40 px wide and 10 dp equal to 30 px, mSize is 70 and the text centre sits at x +
        // 35. fm is left untouched, so line height is unchanged.
        mSize = (paint.measureText(text, start, end) + SizeUtils.dp2px(10F)).toInt()
        return mSize
    }
}
