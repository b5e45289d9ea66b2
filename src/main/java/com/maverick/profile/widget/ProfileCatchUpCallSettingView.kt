/*
 * Wraps a catch-up call info row and a switch for one user's profile. bindTo stores the user id,
 * binds the info row and forwards switch changes, along with the switch itself, to
 * onCheckedChange. updateView then pushes the current setting into both the row and the switch.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_profile_catch_up_call.view.*

class ProfileCatchUpCallSettingView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_catch_up_call, this, true)
    }

    private var userId: String = ""
    var onCheckedChange: ((isChecked: Boolean, view: SwitchCompat) -> Unit)? = null
    fun bindTo(userId: String) {
        this.userId = userId
        viewCatchUpCallInfo.bindTo(userId)
        // The nullable callback is read when the switch fires, so onCheckedChange can be set after
        // bindTo.
        switchCatchupCall.onCheckedChange = {
            onCheckedChange?.invoke(it, switchCatchupCall)
        }

    }

    fun updateView(tokenCallSwitch: Boolean) {


        // The setting maps to 1.0f when on and 0.0f when off, so true gives 1.0f.
        viewCatchUpCallInfo.updateView(
            if (tokenCallSwitch) 1.0f else 0.0f,
            context.getString(R.string.profile_extra_call_subtitle)
        )
        switchCatchupCall.isChecked = tokenCallSwitch
        // Enables the switch again after each update, whatever state it was in before.
        switchCatchupCall.setEnabled(true)
    }
}
