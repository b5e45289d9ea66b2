/*
 * Applies a chosen city to the bind-phone fragment: stores its location and phone code, shows both
 * in the country-code label, and updates the phone-number formatter to the new location.
 */
package com.maverick.login.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.maverick.base.entity.CityBean
import com.maverick.lobby.R

internal class BindPhoneCityObserver(
    private val owner: BindPhoneFragment
) : Observer<CityBean?> {
    override fun onChanged(event: CityBean?) {
        with(owner) {
            if (null == event) {
                return
            }

            // The typed number is cleared only when the location changes, so picking the same one
            // keeps it; this compare must run before countryCode is overwritten below.
            if (countryCode != event.location) {
                view?.findViewById<EditText>(R.id.etPhone)!!.setText("")
            }

            countryCode = event.location
            phoneCode = event.phone
            view?.findViewById<TextView>(R.id.tvCountryCode)!!.text = "${event.location} (${event.phone})"

            countryCode?.let { phoneTextWatcher.updateFormatter(it) }
        }
    }
}
