/*
 * Click handler that sends the fragment back to phone-number input by calling
 * resetToPhoneInput(false).
 */
package com.maverick.login.fragment

import android.view.View

internal class BindPhoneHideLoadingClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(owner) {
            resetToPhoneInput(false)
        }
    }
}
