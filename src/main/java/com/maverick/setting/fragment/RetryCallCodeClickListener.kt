/*
 * Restarts the resend countdown and requests a new phone-call code, but only while the button
 * shows the retry text.
 */
package com.maverick.setting.fragment

import android.view.View
import android.widget.Button
import com.maverick.lobby.R
import com.maverick.login.activity.ButtonTextUtil

internal class RetryCallCodeClickListener(private val fragment: DeleteAccountFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val resend = fragment.getString(R.string.room_common_retry)
        if (ButtonTextUtil.isButtonText(fragment.view?.findViewById<Button>(R.id.btnReGetPhoneCallCode), resend)) {
            // Cancelling first keeps a single countdown running; the new request passes
            // waitUiTimer = false.
            fragment.cancelResendTimer()
            fragment.startResendTimer()
            fragment.getPhoneCallCode(waitUiTimer = false)
        }
    }
}
