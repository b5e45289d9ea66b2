/*
 * Re-requests a phone-call code only while btnReGetPhoneCallCode shows the retry label; with any
 * other label the tap is ignored. On a match it cancels and restarts the countdown, then calls
 * getPhoneCallCode(false).
 */
package com.maverick.login.activity

import android.view.View
import android.widget.Button
import com.maverick.lobby.R

class RetryPhoneCallClickListener(private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.findViewById<Button>(R.id.btnReGetPhoneCallCode).isButtonText(activity.getString(R.string.room_common_retry))) {
            activity.cancelReGetCountDown()
            activity.startReGetCountDown()
            activity.getPhoneCallCode(false)
        }
    }
}
