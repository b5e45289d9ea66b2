/*
 * Finishes LoginVerifyPhoneActivity on any click, with no throttle, logging or vibration.
 */
package com.maverick.login.activity

import android.view.View

class LoginVerifyPhoneCloseListener(private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
