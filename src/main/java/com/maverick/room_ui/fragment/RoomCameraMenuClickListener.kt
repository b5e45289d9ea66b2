/*
 * Handles clicks in the camera menu. When a click passes the repeat-click check, it sends the
 * fragment's seat to the room delegate's updateVideoSeat and then closes the dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.vibrate

class RoomCameraMenuClickListener(
    val logEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val debugLog: Boolean,
    val fragment: RoomCameraMenuDialogFragment
) : View.OnClickListener {
    override fun onClick(vv: View) {
        ClickLogUtil.logViewClick(vv, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) vibrate()
        val now = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, now)
        // The throttle is keyed on the view given to the constructor, not on the clicked vv. A
        // Checkable view always passes the check.
        if (lastTime > intervalMillis || view is Checkable) {
            view.recordClick(now)
            if (debugLog) vibrate()
            fragment.roomDelegate?.updateVideoSeat(fragment.seat)
            fragment.dismissAllowingStateLoss()
        }
    }


}
