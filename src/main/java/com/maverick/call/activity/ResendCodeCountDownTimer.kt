/*
 * Counts down 30 s in 1 s steps, passing the remaining milliseconds to updateResendButton for
 * buttonCode on each tick.
 */
package com.maverick.call.activity

import android.os.CountDownTimer
import android.widget.Button

class ResendCodeCountDownTimer(
    val activity: BindSipPhoneActivity
) : CountDownTimer(30_000, 1000) {
    
    override fun onFinish() {
        val btn = activity.findViewById<Button>(com.maverick.lobby.R.id.buttonCode)
        updateResendButton(activity, btn, -9999L, true)
        // Clearing the field lets ResendCodeClickListener start a new timer on the next resend.
        activity.countDownTimer?.cancel()
        activity.countDownTimer = null
    }
    
    override fun onTick(millisUntilFinished: Long) {
        val btn = activity.findViewById<Button>(com.maverick.lobby.R.id.buttonCode)
        updateResendButton(activity, btn, millisUntilFinished, false)
    }
}
