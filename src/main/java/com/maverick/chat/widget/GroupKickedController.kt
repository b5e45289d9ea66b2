/*
 * Inflates the group_kicked_controller layout directly into itself when constructed, attaching it
 * as its own children, and then runs its setup step.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class GroupKickedController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.group_kicked_controller, this, true)
        setupView()
    }

    private fun setupView() {
    }
}
