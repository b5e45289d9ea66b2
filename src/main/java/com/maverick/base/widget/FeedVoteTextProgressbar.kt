/*
 * Draws a rounded progress bar behind the view's own text and can bold a leading run of that text.
 * onDraw paints the full track, then the fill up to progress / maxProgress, and only then lets the
 * text view draw, so the text sits on top of both bars. setProgress and setMaxProgress redraw at
 * once. setNickNameLength takes effect only on the next setText, because the bold span is built
 * there.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Vote result row of a share sticker: a rounded bar filled to progress / maxProgress with the
 * text ("name  42%") drawn on it. The first nickNameLength characters (the voter's name) are
 * bold.
 */
class FeedVoteTextProgressbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var maxProgress = 100
    private var progress = 0
    private var nickNameLength = 0
    private val rect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TRACK_COLOR }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = FILL_COLOR }

    fun setMaxProgress(max: Int) {
        // Kept at 1 or more so the division in onDraw can never be by zero.
        maxProgress = max.coerceAtLeast(1)
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress.coerceAtLeast(0)
        invalidate()
    }

    /** How many leading characters of the next text are the name (shown bold). */
    fun setNickNameLength(length: Int) {
        nickNameLength = length.coerceAtLeast(0)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The bold run never exceeds the text: a name length of 10 on the text "Bo  42%" bolds all
        // 7 characters.
        val boldEnd = minOf(nickNameLength, text?.length ?: 0)
        // With no text or nothing to bold, the text is passed on unchanged, with its own buffer
        // type.
        if (text == null || boldEnd <= 0) {
            super.setText(text, type)
            return
        }
        val styled = SpannableString(text)
        styled.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPANNABLE is forced because the styled text carries a span.
        super.setText(styled, BufferType.SPANNABLE)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Progress above the maximum is clamped, so the fill never spills past the track: 150 of
        // 100 draws as full.
        val fraction = (progress.toFloat() / maxProgress).coerceIn(0f, 1f)
        if (fraction > 0f) {
            // The fill is at least as wide as the bar is tall, so a small share still shows as a
            // full round cap. For example, with width 300 and height 40, 5% gives 15 px, which is
            // widened to 40.
            rect.right = maxOf(width * fraction, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        // Drawn last so the text lies on the bars.
        super.onDraw(canvas)
    }

    companion object {
        private const val TRACK_COLOR = 0x33FFFFFF
        private const val FILL_COLOR = 0x99FFFFFF.toInt()
    }
}
