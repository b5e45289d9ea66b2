/*
 * A 30-second countdown, ticking each second, drives the verification resend buttons on
 * LoginVerifyPhoneActivity. inputState picks the button: 3 updates the call-with-code button, 4
 * the text-with-code button, and any other state changes nothing. Ticks pass the remaining millis
 * with false. Finish passes -9999 with true.
 */
package com.maverick.login.activity

import android.os.CountDownTimer
import android.widget.LinearLayout
import com.maverick.lobby.R

class VerifyCodeTimer(private val activity: LoginVerifyPhoneActivity) :
    CountDownTimer(30000, 1000L) {
    override fun onFinish() {
        // The call-with-code container gates both states. Without it nothing is updated and
        // cancelChangeUiTimer is never reached.
        activity.findViewById<LinearLayout>(R.id.viewShowCallWithCode)
            ?: return
        when (activity.inputState) {
            3 -> activity.loginWidgetViewModel.updateCallVerificationButton(
                activity.findViewById(R.id.viewShowCallWithCode),
                activity.findViewById(R.id.tvCallWithCode),
                -9999L, true
            )
            4 -> activity.loginWidgetViewModel.updateTextVerificationButton(
                activity.findViewById(R.id.viewShowTextWithCode),
                activity.findViewById(R.id.tvTextWithCode),
                -9999L, true
            )
        }
        // Runs after the button update, whichever inputState was active.
        activity.cancelChangeUiTimer()
    }

    /**
     * CountDownTimer calls this right after start() with about 30000 left, then roughly every 1000
     * ms.
     */
    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<LinearLayout>(R.id.viewShowCallWithCode) ?: return
        when (activity.inputState) {
            3 -> activity.loginWidgetViewModel.updateCallVerificationButton(
                activity.findViewById(R.id.viewShowCallWithCode),
                activity.findViewById(R.id.tvCallWithCode),
                millisUntilFinished, false
            )
            4 -> activity.loginWidgetViewModel.updateTextVerificationButton(
                activity.findViewById(R.id.viewShowTextWithCode),
                activity.findViewById(R.id.tvTextWithCode),
                millisUntilFinished, false
            )
        }
    }

}
