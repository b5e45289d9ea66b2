package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * A NestedScrollView whose subclasses must supply a RecyclerView and a content view, with a
 * scroll-change callback.
 */
abstract class CustomNestedScrollView : NestedScrollView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Defaults to an empty lambda, so it can be invoked without a null check.
     */
    var onScrollChangedListener: (Int, Int, Int, Int) -> Unit = { _, _, _, _ -> }

    abstract val recyclerView: RecyclerView

    abstract val contentView: View
}
