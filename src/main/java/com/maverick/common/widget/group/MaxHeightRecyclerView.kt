/*
 * Limits a RecyclerView's height to a maximum read from XML by swapping the height spec during
 * measurement.
 */
package com.maverick.common.widget.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.maverick.common.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var maxHeight: Int = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
            .also {
                // Index 0 is the first styleable attribute; the default 0 means no limit.
                maxHeight = it.getLayoutDimension(0, maxHeight)
            }.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With maxHeight 300 the spec becomes AT_MOST 300, so the list can be shorter but never
        // taller, whatever the parent passed.
        val measuredSpecHeight =
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, measuredSpecHeight)
    }
}
