/*
 * Inflates a calendar prompt card, rounds its container to an 8f corner radius and forwards taps
 * on that container to a callback the host supplies.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.applyCornerRadius
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R

class HomeAddToCalendarView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attr, defStyle) {
    /**
     * Read at tap time, so the host may assign it any time after construction; while it is null,
     * taps do nothing.
     */
    var onAddToCalClick: (() -> Unit) ?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_add_to_calendar, this, true)

        findViewById<ShapeLinearLayout>(R.id.viewAddToCal).applyCornerRadius(8f)
        findViewById<ShapeLinearLayout>(R.id.viewAddToCal).singleClick {
            onAddToCalClick?.invoke()
        }
    }
}
