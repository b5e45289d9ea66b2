/*
 * A ConstraintLayout whose content comes entirely from the invite layout, inflated once during
 * construction.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class InviteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot true makes the inflated views children of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_view_invite, this, true)
    }
}
