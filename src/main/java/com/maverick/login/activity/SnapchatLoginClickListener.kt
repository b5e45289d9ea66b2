/*
 * Debounced Snapchat login click. When a network is available, it resets the activity's Snapchat
 * retry state, shows a waiting view, starts Snapchat login with the activity's third-party login
 * listener, and reports that sign-in has started.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.http.NetworkUtil
import com.maverick.lobby.R

class SnapchatLoginClickListener(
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
        // With debounceMillis 1000, a tap whose interval is 400 is dropped, so a quick double tap
        // does not start a second login.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            val frameLayout = this.view as FrameLayout
            activity.apply {
                // Offline taps are consumed silently: the click time is still recorded, but no
                // waiting view appears and no login starts.
                if (NetworkUtil.isNetworkAvailable()) {
                    // Each attempt starts with a zero retry count and with the pending flag set
                    // before the login call runs.
                    snapChatRetryCount = 0
                    snapChatLoginPending = true
                    // Passing lifecycleScope lets any coroutine the waiting view starts be
                    // cancelled when the activity is destroyed.
                    loginWidgetViewModel.showLoginSnapWaiting(
                            findViewById(R.id.viewLoginWait),
                            this@apply.lifecycleScope
                    )
                    ShareThirdModule.getService().loginWithSnapChat(
                            this@apply,
                            this@apply.thirdLoginListener
                    )
                    LoginAmp.startSignInWithReport("Snapchat")
                }
            }
        }
    }
}
