/*
 * Click listener on a user's room menu that reports the user as kicked and closes the menu,
 * guarded against rapid repeat clicks: only a click more than debounceInterval ms after the last
 * accepted one on targetView acts.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class RemoveUserClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val menuFragment: RoomMenuDialogFragment
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            // Recorded only when the click is accepted, so ignored clicks do not extend the wait.
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            val view = targetView as LinearLayout
            // With no action delegate the kick is skipped, but the dialog below still closes.
            menuFragment.getRoomActionDelegate()?.onUserKicked(menuFragment.user)
            menuFragment.dismissAllowingStateLoss()
        }
    }
}
