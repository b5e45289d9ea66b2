/*
 * Passes each observed country selection, which may be null, to the phone input view of
 * LoginVerifyPhoneActivity.
 */
package com.maverick.login.activity

import androidx.lifecycle.Observer
import com.maverick.base.entity.CityBean
import com.maverick.lobby.R
import com.maverick.login.widget.LoginInputPhoneView

class VerifyPhoneCountryCodeObserver(private val activity: LoginVerifyPhoneActivity) : Observer<CityBean?> {
    override fun onChanged(it: CityBean?) {
        // The safe call skips the update when no view with this id is found.
        activity.findViewById<LoginInputPhoneView>(R.id.viewLoginInputPhone)?.updateCountryCode(it)
    }
}
