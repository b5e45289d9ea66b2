package com.maverick.base.widget.spedit.mention.span

import android.text.style.BackgroundColorSpan

/**
 * A span deleted as a whole in two steps: the first backspace at its end highlights it (shows a
 * background made by [generateBgSpan]), the second deletes it.
 */
interface IntegratedBgSpan {
    /** The background to show while the span is highlighted; null for none. */
    fun generateBgSpan(): BackgroundColorSpan?

    /** The background span currently attached to the text, if any. */
    fun getBgSpan(): BackgroundColorSpan?

    fun setBgSpan(span: BackgroundColorSpan?)

    /** True while highlighted. */
    fun isShow(): Boolean

    fun setShow(show: Boolean)
}
