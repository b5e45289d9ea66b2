package com.maverick.login.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.DensityUtil

/**
 * The A-Z index bar beside the country list. The letters match the index keys the list is grouped
 * by (StringUtils.sortKey: an upper-case letter, or "#" for names that do not start with one).
 * Touching or dragging over a letter reports it once per change through
 * [onTouchingLetterChangedListener], so the list can jump to that group.
 */
class MyLetterListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged2(s: String)
    }

    var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    private val letters = arrayOf(
        "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    )

    /** Index of the letter under the finger, or -1 when none is touched. */
    private var choose = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        typeface = Typeface.DEFAULT_BOLD
        textSize = DensityUtil.dpToPx(11f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentHeight = height - paddingTop - paddingBottom
        if (contentHeight <= 0) {
            return
        }
        val singleHeight = contentHeight.toFloat() / letters.size
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        for (i in letters.indices) {
            // The touched letter is drawn dimmed so the user sees which group is selected.
            paint.alpha = if (i == choose) 128 else 255
            // Each letter is centred vertically in its own slot.
            val baseline = paddingTop + singleHeight * i + singleHeight / 2f -
                    (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(letters[i], centerX, baseline, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val contentHeight = height - paddingTop - paddingBottom
        if (contentHeight <= 0) {
            return super.dispatchTouchEvent(event)
        }
        val index = ((event.y - paddingTop) / contentHeight * letters.size).toInt()
            .coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Only a change of letter is reported, so dragging within one slot does not
                // scroll the list again and again.
                if (index != choose) {
                    choose = index
                    onTouchingLetterChangedListener?.onTouchingLetterChanged2(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
            }
        }
        return true
    }
}
