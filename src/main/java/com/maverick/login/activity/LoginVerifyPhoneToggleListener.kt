/*
 * Calls showPhoneInputState(false) on the verify-phone activity for every click, without
 * throttling.
 */
package com.maverick.login.activity

import android.view.View

class LoginVerifyPhoneToggleListener(private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showPhoneInputState(false)
    }
}
