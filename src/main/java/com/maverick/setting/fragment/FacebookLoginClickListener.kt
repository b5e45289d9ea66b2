/*
 * Starts Facebook login for DeleteAccountFragment by clicking the fbLoginButton in the fragment's
 * view from code. A tap must pass two gates: the uptime-based click throttle, then the fragment's
 * own interval check on lastRequestTime and verifyCodeWaitMs. The second gate uses wall-clock
 * time, and its state is kept on the fragment.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.facebook.login.widget.LoginButton
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R

class FacebookLoginClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: DeleteAccountFragment
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            with(fragment) {
                // This return leaves onClick itself, because with is inline; the click has already
                // been recorded by the throttle above.
                if (!StringUtils.isIntervalElapsed(lastRequestTime, verifyCodeWaitMs)) {
                    LogUtil.info(tagName, "connectFb()   return")
                    return
                }
                // Because the time is stamped before performClick, a second tap inside
                // verifyCodeWaitMs is refused even if the login never starts.
                lastRequestTime = System.currentTimeMillis()
                LogUtil.info(tagName, "connectFb()   fbLoginButton.performClick")

                // The fragment's view must exist and contain fbLoginButton; otherwise the !! or
                // the call throws.
                fragment.view!!.findViewById<LoginButton>(R.id.fbLoginButton).performClick()
            }
        }
    }
}
