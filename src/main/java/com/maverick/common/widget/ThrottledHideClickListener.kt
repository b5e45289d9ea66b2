/*
 * Same throttled click handling as ThrottledClickListener, except that an accepted tap hides a
 * MatchRoomAnimView instead of running a chat callback.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.kotlin_ext.visible

// Hides parent on a click of target, ignoring repeated clicks within intervalMillis.
class ThrottledHideClickListener(
    val feedbackBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val feedbackAfter: Boolean,
    val parent: MatchRoomAnimView
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        // uptimeMillis pauses during deep sleep, and the tracker's result is compared with
        // intervalMillis, so a value of exactly intervalMillis is still ignored.
        val lastClickTime = ClickTimeTracker.getLastClickTime(target, currentClickTime)
        if (lastClickTime > intervalMillis || target is Checkable) {
            target.updateLastClickTime(currentClickTime)
            if (feedbackAfter) {
                vibrate()
            }
            // Hides at once, skipping the slide-up animation that handleTopSlideView plays.
            parent.visible = false
        }
    }
}
