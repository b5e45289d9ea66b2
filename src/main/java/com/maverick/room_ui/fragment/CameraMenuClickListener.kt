/*
 * Handles a click on the camera menu entry. It logs the click, then drops it if it comes sooner
 * than `internal` after the view's last click, unless the view is Checkable. Otherwise it records
 * the click time, asks the room delegate to add a video seat for the menu's seat, and closes the
 * dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTiming
import com.maverick.base.kotlin_ext.setClickTime

class CameraMenuClickListener(
    private val clickLog: Boolean, private val clickableViews: View, val internal: Long, val afterLog: Boolean,
    private val fragment: RoomCameraMenuDialogFragment): View.OnClickListener{
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (clickLog) {
            logTiming()
        }
        val current = SystemClock.uptimeMillis()
        // For example, if elapsedSince returns 300 and internal is 500, the click is ignored.
        if (ClickTimeTracker.elapsedSince(clickableViews, current) > internal || clickableViews is Checkable) {
            clickableViews.setClickTime(current)
            if (afterLog) {
                logTiming()
            }
            clickableViews as LinearLayout
            // With no delegate, no seat is added, but the dialog still closes.
            fragment.roomDelegate?.addVideoSeat(fragment.seat)
            fragment.dismissAllowingStateLoss()
        }
    }
}
