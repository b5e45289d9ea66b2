/*
 * Handles taps on the resend-code button. Once the click throttle passes, it acts only while the
 * button's text equals the login_veri_code_resend string. It then starts a
 * ResendCodeCountDownTimer if the activity holds none and requests a new SMS code through
 * requestSmsCode.
 */
package com.maverick.call.activity

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.track
import com.maverick.lobby.R

class ResendCodeClickListener(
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
        if (timeSinceLastClick > minIntervalMillis || this.view is Checkable) {
            this.view.recordClick(currentTime)
            if (trackingEnabled) track()

            val btn = activity.findViewById<Button>(R.id.buttonCode)
            if (btn.text == activity.getString(R.string.login_veri_code_resend)) {
                 // The timer clears activity.countDownTimer in onFinish, so a new one can be
                 // created after each 30 s run. While one exists, no second timer starts, but
                 // requestSmsCode still runs.
                 if (activity.countDownTimer == null) {
                    activity.countDownTimer = ResendCodeCountDownTimer(activity).apply { start() }
                 }
                 // 点击重发验证码
                 requestSmsCode(activity)
            }
        }
    }
}
