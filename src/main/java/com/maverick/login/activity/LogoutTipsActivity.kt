/*
 * Shows a forced sign-out notice. On creation it logs the user out through LoginUtil, then shows a
 * styled AlertDialog that touching outside cannot cancel. The dialog button, Back inside the
 * dialog and Back on the activity all call logoutAndReturnToLogin, which opens login, posts a
 * NoopEvent, dismisses the dialog and finishes.
 */
package com.maverick.login.activity

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import app.event.NoopEvent

@Route(path = "/login/act/logout")
class LogoutTipsActivity : BaseActivity() {

    internal var dialog: AlertDialog? = null

    /**
     * Consumes both the down and up Back events, so the dialog's default cancel never runs; the
     * exit is triggered once, on ACTION_UP.
     */
    private val keyListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                logoutAndReturnToLogin()
            }
            true
        } else {
            false
        }
    }

    internal fun logoutAndReturnToLogin() {
        LoginModule.getService().launchLogin(this)
        RxBus.getInstance().post(NoopEvent())
        // Dismissing before finish keeps the dialog from outliving the activity's window.
        dialog?.dismiss()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_tips)
        LogUtil.errorWithTag(getTag2(), "LOGOUT_TAG onCreate()---   ")
        LoginUtil.logout()
        val tips = getString(R.string.other_where_login_tips)
        val logout = getString(R.string.common_logout)
        dialog = AlertDialog.Builder(
            this, R.style.LogoutDialog
        )
            .setOnKeyListener(keyListener)
            .setMessage(tips)
            .setPositiveButton(
                logout,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    logoutAndReturnToLogin()
                })
            .create()

        // With the key listener consuming Back, the positive button and Back are the only ways out
        // of the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()

        // The window, message view and button are read after show(), because AlertDialog builds
        // its views then.
        val window: Window = dialog!!.window!!
        val attributes = window.attributes
        // The dialog is 80% of the screen width; for example, 1080 px gives 864 px.
        attributes.width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        window.attributes = attributes
        val textView = dialog!!.findViewById<TextView>(android.R.id.message)!!

        textView.textSize = 18f
        textView.paint.isFakeBoldText = true
        val btn = dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        btn.textSize = 16f
        btn.paint.isFakeBoldText = true
        btn.setTextColor(Color.parseColor("#34FF60"))
    }

    /**
     * Back on the activity also logs out, and false is returned without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            logoutAndReturnToLogin()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
