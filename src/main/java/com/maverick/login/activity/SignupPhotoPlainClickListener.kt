/*
 * Debounced click on a second CardView of the signup screen that opens the same photo selection
 * through the common module's service, hosted by the login activity.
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

class SignupPhotoPlainClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
        val activity: LoginActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // With debounceMillis 500, a tap whose interval is 250 is dropped and one of 800 goes
        // through; Checkable views always go through.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            // The time is recorded before the launch, so a quick second tap is measured against
            // this click.
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val cardView = this.view as CardView
            CommonModule.getService().launchSignupSelectPhotoAct(activity)
        }
    }
}
