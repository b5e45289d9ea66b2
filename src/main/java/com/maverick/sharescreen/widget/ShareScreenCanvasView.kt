/*
 * A frame that holds the rendered screen and removes all its children when it is detached from its
 * window, so a later attach starts empty.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShareScreenCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
    }
}
