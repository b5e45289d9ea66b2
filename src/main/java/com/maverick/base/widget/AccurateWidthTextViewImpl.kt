package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * TextView whose width fits wrapped text: a plain wrap_content TextView with text on several
 * lines takes the full width it was offered; this one shrinks to its widest line, so a bubble or
 * background around it hugs the text. Centred or right-aligned text is moved along so it stays
 * where the alignment puts it.
 */
class AccurateWidthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var textShift = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        textShift = 0f
        val textLayout = layout ?: return
        if (textLayout.lineCount <= 1 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) return
        var maxLineWidth = 0f
        for (line in 0 until textLayout.lineCount) {
            maxLineWidth = maxOf(maxLineWidth, textLayout.getLineWidth(line))
        }
        val fittedWidth = ceil(maxLineWidth).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (fittedWidth >= measuredWidth) return
        val unused = textLayout.width - ceil(maxLineWidth)
        textShift = when (getExplicitAlignment(textLayout)) {
            ExplicitLayoutAlignment.CENTER -> -unused / 2
            ExplicitLayoutAlignment.RIGHT -> -unused
            else -> 0f
        }
        setMeasuredDimension(fittedWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        if (textShift == 0f) {
            super.onDraw(canvas)
            return
        }
        val saved = canvas.save()
        canvas.translate(textShift, 0f)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
