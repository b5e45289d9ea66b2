/*
 * Debounced back click for a RelativeLayout on the popup-party tips screen. It closes the screen
 * only when the tips data allows going back.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime

class PopupPartyBackClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: PopupPartyTipsActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // The debounce keys on the tracked view. With debounceMillis 500, an interval of 100 is
        // ignored, and Checkable views always pass.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val text = this.view as RelativeLayout
            // When canBack is false the click has no effect, although its click time has already
            // been recorded.
            if (activity.tipsData.canBack) activity.finish()
        }
    }
}
