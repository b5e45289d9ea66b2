/*
 * Handles clicks on this menu row. When a click passes the repeat-click check, it reports a local
 * mute of true to the fragment's room action delegate and closes the dialog. A null delegate still
 * lets the dialog close.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.vibrate

/**
 * Seat menu's apply-to-speak row: sends this user's request to speak and closes the menu, with
 * repeated clicks ignored inside the interval.
 */
class RoomMenuClickListener(val logEnabled: Boolean, val view: View, val intervalMillis: Long, val debugLog: Boolean, val fragment: RoomMenuDialogFragment) : View.OnClickListener {
    override fun onClick(vv: View) {
        ClickLogUtil.logViewClick(vv, "it.toString()", "APP_CLICK_TAG")
        // If logEnabled and debugLog are both true, a passing click vibrates twice.
        if (logEnabled) vibrate()
        val now = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, now)
        // Dismissal happens only inside this check, so throttled clicks leave the menu open.
        if (lastTime > intervalMillis || view is Checkable) {
            view.recordClick(now)
            if (debugLog) vibrate()
            fragment.getRoomActionDelegate()?.onLocalMuteChanged(true)
            fragment.dismissAllowingStateLoss()
        }
    }
}
