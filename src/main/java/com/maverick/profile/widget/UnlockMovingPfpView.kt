/*
 * Inflates the unlock panel and wires its two buttons to debounced listeners. Each listener calls
 * back into whichever lambda is held in onPremiumClick or onGiveUpClick.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.maverick.lobby.R

class UnlockMovingPfpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_unlock_moving_pfp, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // An empty listener marks the root clickable, so touches on the panel are consumed here
        // instead of passing to views behind it.
        setOnClickListener {}
        findViewById<View>(R.id.viewStartPremium).let {
            it.setOnClickListener(PremiumClickListener(false, it, 500L, false, this))
        }
        findViewById<View>(R.id.viewGiveup).let {
            it.setOnClickListener(GiveUpClickListener(false, it, 500L, false, this))
        }
    }

    /**
     * These callbacks stay null until the host assigns them; until then, button taps are logged
     * and debounced but trigger nothing.
     */
    var onPremiumClick: (() -> Unit)? = null
    var onGiveUpClick: (() -> Unit)? = null
}
