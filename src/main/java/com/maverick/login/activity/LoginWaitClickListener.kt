/*
 * Hides the activity's login waiting view on an accepted tap. A tap is logged and may vibrate, and
 * repeats within throttleInterval are dropped, unless targetView is Checkable.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R

class LoginWaitClickListener(
    private val hapticBefore: Boolean,
    private val targetView: View,
    private val throttleInterval: Long,
    private val hapticAfter: Boolean,
    private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        val previous = ClickTimeTracker.elapsedSinceLastClick(targetView, now)
        // Ignore repeated clicks within the throttle interval, except on checkable views
        if (previous <= throttleInterval && targetView !is Checkable) return
        targetView.recordClickTime(now)
        if (hapticAfter) vibrate()

        // This is the same viewLoginWait view that GoogleLoginClickListener passes to
        // showLoginWaitingAndThenGone.
        activity.findViewById<View>(R.id.viewLoginWait).setViewVisible(false)
    }
}
