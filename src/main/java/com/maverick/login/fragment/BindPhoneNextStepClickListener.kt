/*
 * Click handler for the next step that only calls the fragment's postDelayedUpdate.
 */
package com.maverick.login.fragment

import android.view.View

internal class BindPhoneNextStepClickListener(
    private val owner: BindPhoneFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(owner) {
            postDelayedUpdate()
        }
    }
}
