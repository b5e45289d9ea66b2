/*
 * Handles the room menu's mute entry. It logs the click, then drops it if it comes sooner than
 * `internal` after the view's last click, unless the view is Checkable. A click that passes
 * records its time, asks the room action delegate to mute, and closes the menu.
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

class RoomMenuMuteClickListener(
    private val clickLog: Boolean, private val clickableViews: View, val internal: Long, val afterLog: Boolean,
    private val fragment: RoomMenuDialogFragment): View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (clickLog) {
            logTiming()
        }
        val current = SystemClock.uptimeMillis()
        // For example, if elapsedSince returns 600 and internal is 500, the mute goes ahead.
        if (ClickTimeTracker.elapsedSince(clickableViews, current) > internal || clickableViews is Checkable) {
            clickableViews.setClickTime(current)
            if (afterLog) {
                logTiming()
            }
            clickableViews as TextView
            // Mutes through the delegate; the dialog is dismissed even when the delegate is
            // null.
            fragment.getRoomActionDelegate()?.mute(true)
            fragment.dismissAllowingStateLoss()
            }
        }

}
