/*
 * Callback that takes a code, asks the login view model to send a phone-call verification for the
 * number in etPhoneStepGo, and on success moves the screen to step 4, where the code from the call
 * is typed in. It runs in the activity's lifecycleScope. The SMS-code view shows a phone-call wait
 * state before the request, and that state is cleared after the result comes back, whether the
 * request succeeded or not. On success it also clears the old entry, restarts the re-get countdown
 * and, when the constructor flag is set, manages the phone-call countdown timer.
 */
package com.maverick.login.activity

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.login.widget.LoginFirstTipsView
import com.maverick.login.widget.LoginInputPhoneCallCodeView
import com.maverick.login.widget.LoginInputSmsCodeView
import com.maverick.login.widget.LoginStepGoView
import kotlinx.coroutines.launch

internal class LoginActivityGetPhoneCallCodeClosure1x1(
    private val activity: LoginActivity,
    private val startChangeGetVerifyCodeUiTimer: Boolean
) : (String) -> Unit {
    override fun invoke(code: String) {
        activity.lifecycleScope.launch {
            activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                .showRequestGetPhoneCallWait(true)
            // The region code is read once, so the request and the number normalization use the
            // same value.
            val region = activity.loginViewModel.regionCode
            activity.loginViewModel.sendPhoneCallVerification(region,
                activity.loginWidgetViewModel.normalizePhoneNumber(
                    region,
                    activity.findViewById<EditText>(R.id.etPhoneStepGo)
                ),
                code
            ).let {
                // Only a true result changes the screen; on false the user stays on the current
                // step and only the wait state is cleared at the end.
                if (it) {
                    // Step 4: entering the code received by phone call
                    activity.currentStep = 4
                    // Three views are hidden and only the phone-call code view is shown, so step 4
                    // is the only visible input.
                    activity.findViewById<LoginFirstTipsView>(R.id.viewFirstTips).setVisible(false)
                    activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo).setVisible(false)
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).setVisible(false)
                    activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                        .setVisible(true)
                    activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                        .updateShowUI(
                            activity.loginViewModel,
                            activity.findViewById<EditText>(R.id.etPhoneStepGo)
                        )
                    activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                        .inputRequestFocus()
                    activity.showInputKeyboard()
                    activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                        .fullScroll()
                    // Clears any code left in the field from an earlier attempt.
                    activity.findViewById<EditText>(R.id.etPhoneCallVerifyCode).setText("")
                    // The running countdown is cancelled before a fresh re-get countdown starts.
                    activity.cancelCountdown()
                    activity.startReGetCountdown()
                    if (startChangeGetVerifyCodeUiTimer) {
                        activity.cancelPhoneCallCountdown()
                        // A new LoginCountDownTimer is created and started only when the field is
                        // null; otherwise the existing object is kept.
                        if (activity.reGetPhoneCallCodeTimer == null) {
                            activity.reGetPhoneCallCodeTimer = LoginCountDownTimer(activity).also { timer ->
                                timer.start()
                            }
                        }
                    }
                }
            }
            activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                .showRequestGetPhoneCallWait(false)
        }
    }
}
