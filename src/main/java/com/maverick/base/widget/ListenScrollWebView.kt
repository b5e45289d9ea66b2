package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import kotlin.math.abs

/**
 * WebView that reports scrolling and tells when the page reached its end or its top, e.g. to
 * enable an "I have read this" button only after the whole text was shown.
 */
class ListenScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    interface OnScrollChangeListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
        fun onPageEnd(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
        fun onPageTop(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var scrollListener: OnScrollChangeListener? = null

    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = scrollListener ?: return
        // contentHeight is in CSS pixels; scale converts it to view pixels.
        val contentHeight = contentHeight * scale
        val visibleBottom = height + t
        when {
            abs(contentHeight - visibleBottom) <= END_POS -> listener.onPageEnd(l, t, oldl, oldt)
            t == 0 -> listener.onPageTop(l, t, oldl, oldt)
            else -> listener.onScrollChanged(l, t, oldl, oldt)
        }
    }

    companion object {
        /** Distance in pixels from the bottom that still counts as the end of the page. */
        const val END_POS = 5
    }
}
