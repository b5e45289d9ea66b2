/*
 * Runs a 30-second countdown that ticks every second and refreshes the alternate code-request
 * button for the fragment's current input stage. When time runs out, it shows that button in its
 * finished state and then calls the fragment's cancelCodeTimer.
 */
package com.maverick.login.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.maverick.lobby.R

internal class BindPhoneCodeCountDownTimer(
    private val owner: BindPhoneFragment
): CountDownTimer(30000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        owner.apply {
            //每过1s调用一次
            if (view?.findViewById<View>(R.id.viewShowCallWithCode) == null) {
                // Skips the update when the fragment's view is gone or lacks viewShowCallWithCode,
                // so the non-null assertions below are not reached on a missing view.
                return
            }
            // Stage 3: SMS code input, 4: phone call code input
            if (inputStage == 3) {
                // At stage 3 the phone-call button counts down and at stage 4 the text button
                // does; any other stage leaves both untouched.
                widgetViewModel?.let {
                    it.updateCallVerificationButton(view?.findViewById<View>(R.id.viewShowCallWithCode)!!, view?.findViewById<TextView>(R.id.tvCallWithCode)!!, millisUntilFinished, false)
                }
            } else if (inputStage == 4) {
                widgetViewModel?.let {
                    it.updateTextVerificationButton(view?.findViewById<View>(R.id.viewShowTextWithCode)!!, view?.findViewById<TextView>(R.id.tvTextWithCode)!!, millisUntilFinished, false)
                }
            }
        }
    }

    override fun onFinish() {
        with(owner) {
            //计时完毕
            if (view?.findViewById<View>(R.id.viewShowCallWithCode) == null) {
                return
            }
            // The same stage choice as onTick, but with the finished flag set to true.
            if (inputStage == 3) {
                widgetViewModel?.let {
                    it.updateCallVerificationButton(view?.findViewById<View>(R.id.viewShowCallWithCode)!!, view?.findViewById<TextView>(R.id.tvCallWithCode)!!, -9999, true)
                }
            } else if (inputStage == 4) {
                widgetViewModel?.let {
                    it.updateTextVerificationButton(view?.findViewById<View>(R.id.viewShowTextWithCode)!!, view?.findViewById<TextView>(R.id.tvTextWithCode)!!, -9999, true)
                }
            }
            // Called only after the button is updated, and skipped when the early return above
            // fires.
            cancelCodeTimer()
        }
    }
}
