/*
 * Drives a 30-second countdown, ticking about once a second, on the phone-verification buttons of
 * LoginActivity. Each callback looks the views up again and updates the call button when
 * currentStep is 3 or the text button when it is 4; any other step gets no update.
 */
package com.maverick.login.activity

import android.os.CountDownTimer
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.lobby.R

class LoginCountDownTimer(private val activity: LoginActivity):
    CountDownTimer(30 * 1000L, 1000) {
    override fun onFinish() {
        // Without viewShowCallWithCode the method returns before cancelPhoneCallCountdown, and
        // this holds for step 4 as well.
        if (null == activity.findViewById<LinearLayout>(R.id.viewShowCallWithCode)) {
            return
        }

        if (activity.currentStep == 3) {
            // On finish the button gets -9999L and true in place of a remaining time and false.
            activity.loginWidgetViewModel.updateCallVerificationButton(
                activity.findViewById(R.id.viewShowCallWithCode),
                activity.findViewById<TextView>(R.id.tvCallWithCode),
                -9999L,
                true
            )
        } else if(activity.currentStep == 4) {
            activity.loginWidgetViewModel.updateTextVerificationButton(
                activity.findViewById(R.id.viewShowTextWithCode),
                activity.findViewById<TextView>(R.id.tvTextWithCode),
                -9999L,
                true
            )
        }

        // Reached for every step once the guard passes, even when neither button was updated.
        activity.cancelPhoneCallCountdown()
    }
    override fun onTick(millisUntilFinished: Long) {
        if (null == activity.findViewById<LinearLayout>(R.id.viewShowCallWithCode)) {
            return
        }
        if (activity.currentStep == 3) {
            // millisUntilFinished starts near 30000 and drops by about 1000 each tick.
            activity.loginWidgetViewModel.updateCallVerificationButton(
                activity.findViewById(R.id.viewShowCallWithCode),
                activity.findViewById<TextView>(R.id.tvCallWithCode),
                millisUntilFinished,
                false
            )
        } else if (activity.currentStep == 4) {
            activity.loginWidgetViewModel.updateTextVerificationButton(
                activity.findViewById(R.id.viewShowTextWithCode),
                activity.findViewById<TextView>(R.id.tvTextWithCode),
                millisUntilFinished,
                false
            )
        }
    }
}
