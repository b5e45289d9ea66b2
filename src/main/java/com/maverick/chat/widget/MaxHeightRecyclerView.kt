/*
 * A RecyclerView whose height is capped by a styled maximum. The limit is read once from
 * attributes at construction, and every measure pass then swaps in an AT_MOST spec.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var maxHeight = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        maxHeight = typedArray.getLayoutDimension(
            0, maxHeight
        )
        typedArray.recycle()
    }

    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightSpec = heightSpec
        // Zero, the default, or a negative value such as the match_parent or wrap_content markers
        // from getLayoutDimension leaves the parent's spec untouched.
        if (maxHeight > 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
