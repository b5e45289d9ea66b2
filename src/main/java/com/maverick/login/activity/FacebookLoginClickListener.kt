/*
 * Handles a tap that starts Facebook login. The tap is logged and may vibrate, and repeats within
 * throttleInterval are dropped. When the network is available, an accepted tap resets the Facebook
 * login token, clicks the activity's btnFaceBookLogin button and reports the start of sign-in.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.amplitude.LoginAmp

class FacebookLoginClickListener(
    private val hapticBefore: Boolean,
    private val targetView: View,
    private val throttleInterval: Long,
    private val hapticAfter: Boolean,
    private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Runs before the throttle check, so it vibrates even for taps that are then dropped.
        if (hapticBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        val previous = ClickTimeTracker.elapsedSinceLastClick(targetView, now)
        // Ignore repeated clicks within the throttle interval, except on checkable views
        if (previous <= throttleInterval && targetView !is Checkable) return
        targetView.recordClickTime(now)
        // Runs only for taps that passed the throttle check.
        if (hapticAfter) vibrate()

        // All three steps run only when isNetworkAvailable() returns true.
        if (NetworkUtil.isNetworkAvailable()) {
            ShareThirdModule.service.resetFbLoginToken()
            activity.btnFaceBookLogin?.performClick()
            LoginAmp.startSignInWithReport("Facebook")
        }
    }
}
