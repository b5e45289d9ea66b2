/*
 * Resend handler for phone-call codes that acts only when the resend button shows the resend
 * string, then restarts the countdown and requests a new call.
 */
package com.maverick.login.fragment

import android.view.View
import android.widget.Button
import com.maverick.lobby.R
import com.maverick.login.activity.ButtonTextUtil

internal class BindPhoneResendCallCodeClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(owner) {
            val englishGetCodeStr = getString(R.string.login_veri_code_resend)
            if (ButtonTextUtil.textEquals(owner.view?.findViewById<Button>(R.id.btnReGetPhoneCallCode), englishGetCodeStr)) {

                // Cancelling before starting leaves a single countdown driving the button text.
                cancelCodeTimer()
                startCountdown()
                getPhoneCallCode(false)
            }
        }
    }
}
