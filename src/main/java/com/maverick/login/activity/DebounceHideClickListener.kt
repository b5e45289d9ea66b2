/*
 * Click listener that throttles repeated taps on clickView and, for an accepted click, calls
 * showPhoneInputState(false) on the verify-phone activity.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

/**
 * 防抖点击：距上次点击超过 minIntervalMs，或 clickView 是 Checkable 时才响应
 */
class DebounceHideClickListener(private val logClick: Boolean,
                               private val clickView: View,
                               private val minIntervalMs: Long,
                               private val logThrottled: Boolean,
                               private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Runs for every click, including rejected ones, so with logClick set a throttled tap
        // still vibrates.
        if (logClick) performHaptic()
        // uptimeMillis is monotonic, so wall-clock changes can't open or close the throttle
        // window.
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickView, now)
        // Strict comparison: with minIntervalMs 500, a tap 500 ms after the last accepted one is
        // ignored, while one at 501 ms goes through. The Checkable test is on clickView, not on
        // the clicked view passed in.
        if (elapsed > minIntervalMs || clickView is Checkable) {
            // Called only on the accepted branch, so rejected taps are not recorded.
            clickView.recordClick(now)
            if (logThrottled) {
                performHaptic()
            }
            activity.showPhoneInputState(false)
        } else {
            //进入此处表示重复点击了
        }
    }
}
