/*
 * Handles a tap on the room menu's seat action. After the same logging and throttle as the other
 * menu listeners, it offers the become-host dialog for a host seat and kicks the seat otherwise.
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

class RoomMenuSeatClickListener(private val enabled: Boolean, private val target: View, private val interval: Long,
private val throttled: Boolean, private val fragment: RoomMenuDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) performClickFeedback()
        val currentTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            if (throttled) performClickFeedback()
            // This cast only checks the type: a target that isn't a LinearLayout throws
            // ClassCastException.
            target as LinearLayout
            val seat = fragment.seat
            // This listener itself doesn't dismiss the menu in either branch.
            if (seat.isRoomHost) {
                RoomMenuDialogFragment.showBecomeHostDialog(fragment, RoomMenuDialogFragmentBindsClosure11x1(fragment))
            } else {
                RoomMenuDialogFragment.kickSeat(fragment)
            }
        }
    }
}
