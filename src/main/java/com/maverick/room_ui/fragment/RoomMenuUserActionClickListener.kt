/*
 * For taps that pass the click throttle, reports the menu's user to the room action delegate as
 * joined, then closes the menu.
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

class RoomMenuUserActionClickListener(private val enabled: Boolean, private val target: View, private val interval: Long, private val throttled: Boolean,
private val fragment: RoomMenuDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) performClickFeedback()
        val currentTime = SystemClock.uptimeMillis()
        // Checkable targets always pass. Others pass only when more than interval milliseconds
        // have elapsed since the last accepted click, e.g. 600 ms against 500.
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            if (throttled) performClickFeedback()
            (target as LinearLayout)
            // With no delegate the call is skipped, but the menu still closes.
            fragment.getRoomActionDelegate()?.onUserJoined(fragment.user)
            fragment.dismissAllowingStateLoss()
        }
    }
}
