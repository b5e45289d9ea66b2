/*
 * Handles the room menu's audience entry. It uses the same logging and click-interval check as the
 * other menu listeners: a click sooner than `internal` after the view's last one is dropped,
 * unless the view is Checkable. A click that passes is routed by whether the menu's seat is an
 * audience seat.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTiming
import com.maverick.base.kotlin_ext.setClickTime

class RoomMenuAudienceClickListener(
    private val clickLog: Boolean, private val clickableViews: View, val internal: Long, val afterLog: Boolean,
    private val fragment: RoomMenuDialogFragment): View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (clickLog) {
            logTiming()
        }
        val current = SystemClock.uptimeMillis()
        // For example, if elapsedSince returns 300 and internal is 500, this branch is skipped.
        if (ClickTimeTracker.elapsedSince(clickableViews, current) > internal || clickableViews is Checkable) {
            // The click time is stored before either action runs.
            clickableViews.setClickTime(current)
            if (afterLog) {
                logTiming()
            }
            clickableViews as TextView
            // An audience member gets the become-host dialog and the menu stays open; otherwise
            // the seat's user moves to the audience and the menu closes.
            if (fragment.seat.isAudience) {
                // The closure built from this fragment is handed to the become-host dialog to run
                // later.
                RoomMenuDialogFragment.showBecomeHostDialog(fragment, RoomMenuDialogFragmentBindsClosure2x1(fragment))
            } else {
                // With no action delegate the seat is not touched, yet the menu still closes.
                fragment.getRoomActionDelegate()?.onSeatLocked(fragment.seat)
                fragment.dismissAllowingStateLoss()
            }
            }
        }
}
