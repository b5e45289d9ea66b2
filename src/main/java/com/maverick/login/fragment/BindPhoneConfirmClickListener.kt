/*
 * Close handler: hides the soft keyboard first, then navigates up out of the bind-phone screen.
 */
package com.maverick.login.fragment

import android.view.View

internal class BindPhoneConfirmClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(owner) {
            hideSoftKeyboard()
            navigateUp()
        }
    }
}
