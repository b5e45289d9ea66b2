/*
 * For taps that pass the click throttle, reports the menu's user to the room action delegate as
 * left, then closes the menu.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class RoomMenuUserClickListener(private val enabled: Boolean, private val target: View, private val interval: Long, private val throttled: Boolean, private val fragment: RoomMenuDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // enabled gives feedback on every tap, even dropped ones; throttled adds feedback only for
        // taps that get through.
        if (enabled) performClickFeedback()
        val currentTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            if (throttled) performClickFeedback()
            (target as LinearLayout)
            // A null delegate skips only the report, and the dismissal below still follows every
            // accepted tap.
            fragment.getRoomActionDelegate()?.onUserLeft(fragment.user)
            fragment.dismissAllowingStateLoss()
        }
    }
}
