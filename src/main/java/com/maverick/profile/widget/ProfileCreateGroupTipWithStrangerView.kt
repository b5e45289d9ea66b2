/*
 * Shows a fixed tip layout for strangers, with no data binding or behavior of its own.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class ProfileCreateGroupTipWithStrangerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this and true attaches the inflated layout to this view straight away.
        LayoutInflater.from(context).inflate(R.layout.view_profile_create_group_tip_with_stranger, this, true)
    }
}
