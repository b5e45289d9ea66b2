/*
 * Any click sends LoginActivity back to its code step by calling showCodeStep(false).
 */
package com.maverick.login.activity

import android.view.View

class LoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showCodeStep(false)
    }
}
