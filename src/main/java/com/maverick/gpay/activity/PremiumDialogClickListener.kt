/*
 * Logs a click and drops repeats within debounceMillis of the last accepted click. Premium users
 * then have the PremiumPopActivity closed, and everyone else gets the premium detail hint dialog.
 * The accepted click time is recorded per view through setLastClickTime and read back by
 * ClickTimeTracker on the next click.
 */
package com.maverick.gpay.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.UserManager

class PremiumDialogClickListener(
    val logClicks: Boolean,
    val view: View,
    val debounceMillis: Long,
    val logAfterDebounce: Boolean,
    val activity: PremiumPopActivity
) : View.OnClickListener {
    override fun onClick(view: View) { // Log regular click event
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            logClickEvent()
        }

        // Get current time
        val currentTime = SystemClock.uptimeMillis()

        // Check time since last click & bail if too soon
        val timeInterval = ClickTimeTracker.getIntervalSinceLastClick(this.view, currentTime)
        // More than debounceMillis must have elapsed: with 300, clicks at 0 and 250 ms give one
        // accepted click. Checkable views skip this check entirely.
        if (timeInterval > debounceMillis || this.view is Checkable) { // Store click time & log it
            this.view.setLastClickTime(currentTime)
            if (logAfterDebounce) {
                logClickEvent()
            }
        } else {
            return
        }

        // Premium status is read at click time, so a user who became premium while the popup was
        // open takes the finish path.
        if (UserManager.isPremiumUser()) {
            activity.finish()
        } else {
            // The dialog opens on the activity's fragment manager with OtherProfile as the pay
            // source, and the activity is not finished here.
            GooglePayModule.getService().launchPremiumDetailHintDialog(
                activity.supportFragmentManager,
                IGooglePayProvider.PayFromSource.OtherProfile
            )
        }
    }

}
