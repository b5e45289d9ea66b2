/*
 * Click listener that logs every click and optionally plays feedback. It acts only when more than
 * throttleMillis has passed since the last recorded click on the stored view, or when that view is
 * Checkable. Acting records the time, flips the camera facing for the menu's seat through
 * roomDelegate if one exists, and dismisses the menu.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.*

class DebouncedClickListener(val debugEnabled: Boolean, val view: View?, val throttleMillis: Long, val trackClicks: Boolean, val menuFragment: RoomCameraMenuDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) playClickFeedback()
        val now = SystemClock.uptimeMillis()
        // Example: with throttleMillis 500, a last click at 1000 and now 1400, the elapsed time is
        // 400, so the click is dropped unless the view is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > throttleMillis || view is Checkable) {
            // Recorded before acting, so a quick second tap is measured from this click.
            setLastClickTime(view, now)
            if (trackClicks) playClickFeedback()
            menuFragment.roomDelegate?.let { roomDelegate2 ->
                val seat = menuFragment.seat
                roomDelegate2.flipCameraFacing(seat)
            }
            val fragment = menuFragment
            fragment.dismissAllowingStateLoss()
        }
    }

}
