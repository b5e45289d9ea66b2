/*
 * Debounces clicks on clickableViews, then hands the menu's user to the room action delegate's
 * onUserUpdated and dismisses the menu even when no delegate is present.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTiming
import com.maverick.base.kotlin_ext.setClickTime

/**
 * Seat menu's profile row: opens the seat user's profile (the room minimizes first) and closes the menu.
 */
class ProfileClickListener(
    private val clickLog: Boolean, private val clickableViews: View, val internal: Long, val afterLog: Boolean,
    private val fragment: RoomMenuDialogFragment): View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (clickLog) {
            logTiming()
        }
        val current = SystemClock.uptimeMillis()
        // A click passes only if the tracker's value for clickableViews is above internal, or if
        // clickableViews is Checkable.
        if (ClickTimeTracker.elapsedSince(clickableViews, current) > internal || clickableViews is Checkable) {
            clickableViews.setClickTime(current)
            if (afterLog) {
                logTiming()
            }
            fragment.getRoomActionDelegate()?.onUserUpdated(fragment.user)
            // Dismissing allows state loss, so it works after the fragment's state is saved.
            fragment.dismissAllowingStateLoss()
        }
    }
}
