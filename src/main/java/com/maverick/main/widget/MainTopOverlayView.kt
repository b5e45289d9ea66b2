/*
 * A ConstraintLayout that fills itself with the main overlay layout on construction.
 */
package com.maverick.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class MainTopOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // attachToRoot true adds the inflated children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_main_overlay, this, true)
    }
}
