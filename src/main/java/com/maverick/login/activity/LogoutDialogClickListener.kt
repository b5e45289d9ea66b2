/*
 * Every button of the logout dialog, whatever its which value, logs the user out and returns to
 * login.
 */
package com.maverick.login.activity

import android.content.DialogInterface

class LogoutDialogClickListener(private val activity: LogoutTipsActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.logoutAndReturnToLogin()
    }
}
