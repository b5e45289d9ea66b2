/*
 * Debounced click handler for a TextView on the login screen that calls showMoreLogin on the
 * step-go view.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.lobby.R
import com.maverick.login.widget.LoginStepGoView

class LoginStepGoClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: LoginActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // This haptic feedback happens before the debounce check, so rapid repeat taps still get
        // it when logBefore is set.
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // Checkable views skip the interval check. For other views with debounceMillis 300, an
        // interval of 200 is ignored and one of 400 proceeds.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            // Throws ClassCastException unless the tracked view is a TextView.
            val textView = this.view as TextView
            activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo).showMoreLogin()
        }
    }
}
