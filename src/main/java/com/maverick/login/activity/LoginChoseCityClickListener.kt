/*
 * Calls LoginModule.service.launchChoseCity with the verify-phone activity on every click, with no
 * throttling.
 */
package com.maverick.login.activity

import android.view.View
import com.maverick.base.modules.LoginModule

class LoginChoseCityClickListener(private val activity: LoginVerifyPhoneActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        LoginModule.service.launchChoseCity(activity)
    }
}
