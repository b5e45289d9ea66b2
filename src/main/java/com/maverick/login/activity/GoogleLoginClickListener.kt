/*
 * Handles a tap that starts Google sign-in. The tap is logged and may vibrate, and repeats within
 * throttleInterval are dropped. When the network is available, an accepted tap shows the
 * activity's login waiting view, then starts Google sign-in with the activity and reports the
 * start of sign-in.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.lobby.R

class GoogleLoginClickListener(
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
        // With throttleInterval 500, a previous value of 500 or less drops the tap on the next
        // check, while 501 lets it through.
        val previous = ClickTimeTracker.elapsedSinceLastClick(targetView, now)
        // Ignore repeated clicks within the throttle interval, except on checkable views
        if (previous <= throttleInterval && targetView !is Checkable) return
        targetView.recordClickTime(now)
        if (hapticAfter) vibrate()

        // The waiting view, sign-in and report run only when isNetworkAvailable() returns true.
        if (NetworkUtil.isNetworkAvailable()) {
            // Passing lifecycleScope ties any coroutine launched on it to the activity's
            // lifecycle.
            activity.loginWidgetViewModel.showLoginWaitingAndThenGone(
                activity.findViewById(R.id.viewLoginWait),
                activity.lifecycleScope
            )
            ShareThirdModule.service.googleSignIn(activity)
            LoginAmp.startSignInWithReport("Google")
        }
    }
}
