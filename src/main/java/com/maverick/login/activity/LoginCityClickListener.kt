/*
 * Any click opens the city chooser through the login module service, launched from LoginActivity.
 */
package com.maverick.login.activity

import android.view.View
import com.maverick.base.modules.LoginModule

class LoginCityClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        LoginModule.getService().launchChoseCity(activity)
    }
}
