/*
 * A ConstraintLayout that runs the framework's size handling first and then passes each new width
 * and height to an optional callback, skipping zero-sized results.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ChatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var onSizeChanged: ((width: Int, height: Int) -> Unit)? = null

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != 0 && h != 0) {
            onSizeChanged?.invoke(w, h)
        }
    }
}
