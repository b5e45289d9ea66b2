/*
 * Re-requests an SMS code only while btnReGetCode shows the resend label; with any other label the
 * tap does nothing. On a match it cancels and restarts the countdown, then calls
 * getSmsCode(false).
 */
package com.maverick.login.activity

import android.view.View
import android.widget.Button
import com.maverick.lobby.R

class ResendCodeClickListener(private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (activity.findViewById<Button>(R.id.btnReGetCode).isButtonText(activity.getString(R.string.login_veri_code_resend))) {
            activity.cancelReGetCountDown()
            activity.startReGetCountDown()
            activity.getSmsCode(false)
        }
    }
}
