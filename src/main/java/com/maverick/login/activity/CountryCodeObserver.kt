/*
 * Pushes each emitted CityBean into the login step view's country code. If that view isn't in the
 * activity layout, the safe call skips the update.
 */
package com.maverick.login.activity

import androidx.lifecycle.Observer
import com.maverick.base.entity.CityBean
import com.maverick.lobby.R
import com.maverick.login.widget.LoginStepGoView

class CountryCodeObserver(private val activity: LoginActivity) : Observer<CityBean> {
    override fun onChanged(data: CityBean) {
        val cityBean = data
        val loginStepGoView = activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo)
        loginStepGoView?.updateCountryCode(cityBean)
    }
}
