/*
 * Dismisses the unable-call notify view, then moves it up by its current height so it sits just
 * above its laid-out position.
 */
package com.maverick.main.ext

import com.maverick.call.widget.RoomUnableCallNotifyView
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity

class MainActivityExtInitUnableCallOverlayClosure1x1(private val activity:MainActivity):()->Unit {
    override fun invoke() {
        activity.findViewById<RoomUnableCallNotifyView>(R.id.viewCallNotifyView).dismiss()
        // For example, a height of 120 gives a translationY of -120.0.
        activity.findViewById<RoomUnableCallNotifyView>(R.id.viewCallNotifyView).translationY = -activity.findViewById<RoomUnableCallNotifyView>(R.id.viewCallNotifyView).height.toFloat()
    }
}
