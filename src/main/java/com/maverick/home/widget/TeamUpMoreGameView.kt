/*
 * Frame view that only inflates the game card layout into itself when constructed; it adds no
 * listeners or data binding.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R

class TeamUpMoreGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.layout_game_card,
            this, true
        )
    }
}
