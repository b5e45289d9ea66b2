/*
 * Reacts to a chosen CityBean by showing its location and phone code on the bind screen, and
 * clears the typed phone number when the location differs from the activity's current countryCode.
 */
package com.maverick.call.activity

import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.maverick.base.entity.CityBean
import com.maverick.lobby.R

class BindSipPhoneCityObserver(private val activity: BindSipPhoneActivity):Observer<CityBean> {
    override fun onChanged(t: CityBean) {
        t?.let {
            // This check runs before countryCode is overwritten, so picking the same location
            // again keeps the typed number.
            if (activity.countryCode != it.location) {
                activity.findViewById<EditText>(R.id.editPhone).setText("")
            }
            activity.countryCode = it.location
            activity.findViewById<TextView>(R.id.textCountryCode).text = it.location + " (" + it.phone + ")"
        }
    }
}
