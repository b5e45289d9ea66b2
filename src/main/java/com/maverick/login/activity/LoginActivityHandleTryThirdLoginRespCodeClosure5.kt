/*
 * Hides the login waiting view, the same view that the third-login profile request shows.
 */
package com.maverick.login.activity

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

internal class LoginActivityHandleTryThirdLoginRespCodeClosure5(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<View>(R.id.viewLoginWait).setVisible(false)
    }
}
