package com.maverick.login.activity

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.lobby.R
import kotlinx.coroutines.launch

/**
 * The contacts step of the login flow, opened through launchLoginRequestContacts while the
 * LOGIN_NEED_SHOW_GET_CONTACTS flag is set (after a login, after the birthday step, or after the
 * login-flow social media intro). It asks for the contacts permission, uploads the address book
 * when it is granted, clears the flag and moves on: to the roulette call tips when
 * handleLoginSuccess asked for them, otherwise to home.
 */
@Route(path = "/login/act/askContacts")
class LoginRequestContactsActivity : BaseActivity() {

    private val permissionRequestCode = 124

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val background = ContextCompat.getColor(this, R.color.login_bg_color)
        window.decorView.setBackgroundColor(background)
        setStatusBarStyle(background)

        if (PermissionUtil.isContactsPermissionGranted()) {
            uploadContacts()
            goNextStep()
        } else {
            LogUtil.info(getTag2(), "onCreate()---   请求联系人的权限")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                permissionRequestCode
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != permissionRequestCode) {
            return
        }
        // A denied or cancelled request still ends the step; the app works without contacts.
        if (PermissionUtil.isContactsPermissionGranted()) {
            uploadContacts()
        }
        goNextStep()
    }

    /**
     * Runs in the app scope, so the upload goes on after this screen has finished.
     */
    private fun uploadContacts() {
        appScope().launch {
            ContactsManager.clear()
            ContactsManager.uploadContacts()
        }
    }

    private fun goNextStep() {
        // Cleared first, so the splash screen does not bring this step back.
        LoginPreferences.setLoginNeedShowGetContacts(false)
        if (getUserFlag("SHOW_OLD_USER_ROULETTE_CALL_TIPS", false)) {
            // That screen clears its own flag and goes home when the user leaves it.
            LoginModule.getService().launchOldUserRouletteCallTips(this)
        } else {
            val isRegister = LoginPreferences.isUserRegister()
            LoginAmp.enterHomeScreenReport(if (isRegister) "Yes" else "No")
            MainModule.getService().launchMainHomeWhenLogin(this, isRegister, 0)
            LoginPreferences.setUserRegister(false)
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is ignored while the permission dialog result is pending, so the flow cannot be
        // left half way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun isInAppNotificationEnabled(): Boolean = false

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
