/*
 * Resend handler for SMS codes that is gated on the button text: taps do nothing unless it shows
 * the resend string.
 */
package com.maverick.login.fragment

import android.view.View
import android.widget.Button
import com.maverick.lobby.R
import com.maverick.login.activity.ButtonTextUtil

internal class BindPhoneResendCodeClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(owner) {
            //点击重新获取验证码
            var englishGetCodeStr = getString(R.string.login_veri_code_resend)
            if (ButtonTextUtil.textEquals(owner.view?.findViewById<Button>(R.id.btnReGetCode), englishGetCodeStr)) {
                // Cancel first so only one countdown updates the buttons, then restart it and
                // request a fresh SMS code.
                cancelCodeTimer()
                startCountdown()
                getSmsCode(false)
            }
        }
    }
}
