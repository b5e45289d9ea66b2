/*
 * Logs every click, gates it by a minimum interval, and on the first accepted click has the
 * activity observe its logout result. Later accepted clicks only restamp the view's click time.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime

class LoginReactivateClickListener(
    val logEnabled: Boolean,
    val targetView: View,
    val minIntervalMillis: Long,
    val debugEnabled: Boolean,
    val activity: LoginReactivateActivity,
) : View.OnClickListener {
    /**
     * Set once and never cleared, so this listener adds at most one observer.
     */
    private var logoutResultObserved = false

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            // logEnabled gives haptic feedback on every click, even one the gate below then drops.
            performHaptic()
        }
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.recordClick(targetView, now)
        // Checkable views bypass the gate. Otherwise, with minIntervalMillis 500, a delta of 300
        // is dropped and 600 is accepted.
        if (delta > minIntervalMillis || targetView is Checkable) {
            targetView.updateClickTime(now)
            if (debugEnabled) {
                performHaptic()
            }
            if (!logoutResultObserved) activity.apply {
                // Only the first accepted click adds an observer on logoutResult, so the closure
                // runs once per result however many clicks were made before it arrives.
                logoutResultObserved = true
                observe(
                    logoutViewModel.logoutResult,
                    LoginReactivateActivityViewLogoutClickActionClosure(this),
                )
            }
        }
    }
}
