/*
 * Callback that takes a code, asks the login view model to send an SMS verification for the number
 * in etPhoneStepGo, and on success moves the screen to step 3, where the SMS code is typed in. It
 * runs in the activity's lifecycleScope. The step-go view shows a next-step waiting state while
 * the request is outstanding. After the result comes back, on either outcome, that state is
 * cleared, along with the SMS wait state on the phone-call view. So a request started from either
 * screen leaves neither indicator on.
 */
package com.maverick.login.activity

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.lobby.R
import com.maverick.login.widget.LoginFirstTipsView
import com.maverick.login.widget.LoginInputPhoneCallCodeView
import com.maverick.login.widget.LoginInputSmsCodeView
import com.maverick.login.widget.LoginStepGoView
import kotlinx.coroutines.launch

internal class LoginActivityGetSmsCodeClosure1x1(
    private val activity: LoginActivity,
    private val startChangeGetVerifyCodeUiTimer: Boolean
) : (String) -> Unit {
    override fun invoke(code: String) {
        activity.lifecycleScope.launch {
            activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo)
                .showInputPhoneNextWaiting(true)
            // The region is read once and passed to both normalizePhoneNumber and the request, so
            // they cannot disagree.
            val region = activity.loginViewModel.regionCode
            activity.loginViewModel.sendSmsVerification(region,
                activity.loginWidgetViewModel.normalizePhoneNumber(
                    region,
                    activity.findViewById<EditText>(R.id.etPhoneStepGo)
                ),
                code
            ).let {
                // On false nothing on screen changes except the two waiting states cleared after
                // this block.
                if (it) {
                    // Step 3: entering the code received by SMS
                    activity.currentStep = 3
                    // Only the SMS code view stays visible; the phone-call view is hidden in case
                    // the user came from step 4.
                    activity.findViewById<LoginFirstTipsView>(R.id.viewFirstTips).setVisible(false)
                    activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo).setVisible(false)
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).setVisible(true)
                    activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                        .setVisible(false)
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                        .updateShowUI(
                            activity.loginViewModel,
                            activity.findViewById<EditText>(R.id.etPhoneStepGo)
                        )
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).fullScroll()
                    // Animates the button, using the step-go next-step frame and a helper view as
                    // the animation's inputs.
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                        .playBtnAnim(
                            activity.findViewById<FrameLayout>(R.id.viewInputPhoneNextStepGo),
                            activity.findViewById<View>(R.id.viewBottomBtnAnimHelper)
                        )
                    activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                        .inputRequestFocus()
                    activity.showInputKeyboard()
                    // Clears the previous SMS code so the new one is typed into an empty field.
                    activity.findViewById<EditText>(R.id.etVerifyCode).setText("")
                    // The old countdown is cancelled first, then a new re-get countdown starts.
                    activity.cancelCountdown()
                    activity.startReGetCountdown()
                    // With the flag set, the phone-call countdown is cancelled; a new timer is
                    // created and started only when reGetPhoneCallCodeTimer is null.
                    if (startChangeGetVerifyCodeUiTimer) {
                        activity.cancelPhoneCallCountdown()
                        if (activity.reGetPhoneCallCodeTimer == null) {
                            activity.reGetPhoneCallCodeTimer = LoginCountDownTimer(activity).also { timer ->
                                timer.start()
                            }
                        }
                    }
                    // The analytics event is sent only on success, after the screen has changed.
                    LoginAmp.loginEnterVeriCodeReport()
                }
            }
            activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo)
                .showInputPhoneNextWaiting(false)
            activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                .showRequestSmsCodeWait(false)
        }
    }
}
