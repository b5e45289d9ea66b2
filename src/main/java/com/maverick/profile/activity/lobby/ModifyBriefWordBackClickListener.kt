/*
 * Handles the back button on the bio editing screen. After a debounce check, it hides the soft
 * keyboard and closes ModifyBriefWordActivity.
 */
package com.maverick.profile.activity.lobby

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.base.util.KeyboardUtils
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

class ModifyBriefWordBackClickListener(
    val trackClickBefore: Boolean,
    val view : View,
    val minIntervalMillis : Long,
    val trackClickAfter: Boolean,
    val activity : ModifyBriefWordActivity ) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // This runs even for clicks that the debounce below drops, while trackClickAfter counts
        // only accepted clicks.
        if (trackClickBefore) trackClick()
        val now = SystemClock.uptimeMillis()
        // A click goes ahead only when more than minIntervalMillis have passed since the last
        // accepted click on view, or when view is Checkable. With 500 ms and a last click at 1000,
        // a tap at 1400 is dropped and one at 1600 passes.
        if (ClickTimeTracker.elapsedSinceLastClick(
                view,
                now
            ) > minIntervalMillis || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (trackClickAfter) trackClick()
            (view as TextView).let {
                KeyboardUtils.hideSoftInput(activity)
            }
            activity.finish()
        }
    }
}
