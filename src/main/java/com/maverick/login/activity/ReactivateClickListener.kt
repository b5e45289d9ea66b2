/*
 * Click listener that throttles repeated taps on clickView and, for an accepted click, starts the
 * reactivate action as a coroutine in the activity's lifecycleScope.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * 防抖点击：距上次点击超过 minIntervalMs，或 clickView 是 Checkable 时才响应
 */
class ReactivateClickListener(private val logClick: Boolean,
                               private val clickView: View,
                               private val minIntervalMs: Long,
                               private val logThrottled: Boolean,
                               private val activity: LoginReactivateActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Fires for every click, even ones rejected below.
        if (logClick) performHaptic()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickView, now)
        // Only clicks more than minIntervalMs apart, or any click on a Checkable clickView, start
        // the action.
        if (elapsed > minIntervalMs || clickView is Checkable) {
            clickView.recordClick(now)
            if (logThrottled) {
                performHaptic()
            }
            // lifecycleScope cancels the coroutine when the activity is destroyed. A new closure
            // is made per accepted click, so two clicks spaced past minIntervalMs can start
            // overlapping coroutines.
            activity.lifecycleScope.launch(block = LoginReactivateActivityViewReactivateClickActionClosure(activity))
        } else {
            //进入此处表示重复点击了
        }
    }
}
