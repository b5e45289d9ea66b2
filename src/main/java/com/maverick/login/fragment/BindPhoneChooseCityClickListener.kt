/*
 * Click handler that asks the login module's service to launch the city chooser on the fragment's
 * host activity; requireActivity throws if the fragment is detached.
 */
package com.maverick.login.fragment

import android.view.View
import com.maverick.base.modules.LoginModule

internal class BindPhoneChooseCityClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(owner) {
            LoginModule.getService().launchChoseCity(requireActivity())
        }
    }
}
