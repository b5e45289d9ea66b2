/*
 * Inflates a fixed layout into this FrameLayout when it is constructed, and the one-argument
 * constructor passes null attributes to reach it.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R

class CommonFloatBottomSpaceView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_common_float_bottom_space, this, true)
    }
}
