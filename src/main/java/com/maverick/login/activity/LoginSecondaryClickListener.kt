/*
 * Throttles taps on targetView and asks LoginActivity for an SMS code on each accepted tap.
 * Logging, the two optional vibrations and the stored click time follow the same order as the
 * other throttled login listeners.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate

class LoginSecondaryClickListener(
    private val hapticBefore: Boolean,
    private val targetView: View,
    private val throttleInterval: Long,
    private val hapticAfter: Boolean,
    private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Vibrates for every tap, including ones the throttle check then drops.
        if (hapticBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        val previous = ClickTimeTracker.elapsedSinceLastClick(targetView, now)
        // Ignore repeated clicks within the throttle interval, except on checkable views
        if (previous <= throttleInterval && targetView !is Checkable) return
        targetView.recordClickTime(now)
        // Fires only after the tap's time has been recorded.
        if (hapticAfter) vibrate()

        // Passes true to getSmsCode on every accepted click.
        activity.getSmsCode(true)
    }
}
