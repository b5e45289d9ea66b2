/*
 * A text view that always reports itself focused, so a marquee set in its layout can scroll
 * without the view holding real focus.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun isFocused(): Boolean {
        return true
    }
}
