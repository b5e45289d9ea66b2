/*
 * Dismisses the apply-to-speak list when its target view is clicked. It logs the click first, then
 * drops repeats that come within interval milliseconds of the last accepted click.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class ApplyToSpeakDismissClickListener(private val enabled: Boolean, private val target: View, private val interval: Long, private val throttled: Boolean, private val fragment: ApplyToSpeakListDialogFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) performClickFeedback()
        val currentTime = SystemClock.uptimeMillis()
        // Checkable targets skip the throttle. Otherwise, with interval 500 and 300 ms since the
        // last accepted click, the tap is dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            if (throttled) performClickFeedback()
            fragment.dismissAllowingStateLoss()
        }
    }
}
