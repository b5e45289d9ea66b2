/*
 * Debounced click handler for a FrameLayout on the login screen that returns the activity to its
 * first step, with animation.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime

class LoginFrameClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: LoginActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // With logBefore set, haptic feedback fires even for clicks that the debounce check then
        // drops.
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // The debounce uses the tracked view, not the clicked v. For example, with debounceMillis
        // 500 an interval of 300 is dropped and one of 600 passes, while Checkable views always
        // pass.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            // Recording now makes the next click measure its interval from this accepted one.
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val frameLayout = this.view as FrameLayout
            // Same as Back on step 1: the first page slides back in.
            activity.showFirstStep(isAnimation = true)
        }
    }
}
