/*
 * Click handler for the bind-phone button in BindSipPhoneActivity. After a time-based throttle it
 * makes the button unavailable, shows the loading overlay and calls requestSmsCode. The throttle
 * uses the view passed to the constructor, not the clicked view argument.
 */
package com.maverick.call.activity

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.setAvailable
import com.maverick.base.kotlin_ext.track
import com.maverick.lobby.R

class BindPhoneClickListener(
    val debounceEnabled: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val trackingEnabled: Boolean,
    val activity: BindSipPhoneActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) track()
        val currentTime = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(this.view, currentTime)
        // Checkable views skip the interval check. For example, with minIntervalMillis 500, a
        // click 300 ms after the last recorded one is ignored.
        if (timeSinceLastClick > minIntervalMillis || this.view is Checkable) {
            this.view.recordClick(currentTime)
            if (trackingEnabled) track()

            // 设置按钮为不可用状态
            val btn = activity.findViewById<Button>(R.id.buttonBindPhone)
            // The button is set unavailable before requestSmsCode runs.
            btn.setAvailable(false)

            // 显示加载动画
            activity.findViewById<FrameLayout>(R.id.viewLoading).setAvailable(true)

            // 发起验证码请求
            requestSmsCode(activity)
        }
    }
}
