/*
 * Debounced click on a CardView of the signup screen that opens photo selection through the common
 * module's service, with the login activity as host.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.CommonModule

class SignupPhotoClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: LoginActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // The logBefore feedback runs before the debounce check; the logAfter feedback runs only
        // for accepted clicks.
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            // Recording the time before the launch stops a double tap inside debounceMillis from
            // opening photo selection twice.
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val cardView = this.view as CardView
            CommonModule.getService().launchSignupSelectPhotoAct(activity)
        }
    }
}
