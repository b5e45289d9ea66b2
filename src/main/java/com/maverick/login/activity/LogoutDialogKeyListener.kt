/*
 * Watches keys on the logout dialog. The first Back press dismisses the dialog and runs the
 * logout. Every other key is left unhandled.
 */
package com.maverick.login.activity

import android.content.DialogInterface
import android.view.KeyEvent
import com.maverick.base.util.LogUtil

class LogoutDialogKeyListener(private val activity: LogoutTipsActivity) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.info(activity.getTag2(), "DialogInterface.OnKeyListener()---  onKey")
        // repeatCount 0 limits this to the first press, so holding Back doesn't run the logout
        // again. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            LogUtil.info(activity.getTag2(), "DialogInterface.OnKeyListener()---  mStreakDialog.isShowing")
            activity.dialog?.dismiss()
            activity.logoutAndReturnToLogin()
            return true
        }
        return false
    }
}
