/*
 * Shows the friends already on the app after login or signup, through a share view that owns the
 * UI and calls back through toHome when the user moves on. The toHome callback reports whether the
 * user just registered, opens the main home screen with that flag and then clears three one-shot
 * login preferences. On creation it also tracks the enter event with a venue derived from the same
 * registration flag. Back presses and swipe back are ignored, so leaving goes through toHome.
 */
package com.maverick.login.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.login.viewmodel.LoginSearchUserViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_login_friends_on_lobby.*

@Route(path = "/login/act/friendsOnLobby")
class LoginFriendsOnLobbyActivity : BaseActivity() {
    internal lateinit var loginSearchUserViewModel: LoginSearchUserViewModel
    // Counts calls to onResume, starting from defaultCode (0).
    private var resumeCount: Int = defaultCode

    companion object {
        const val defaultCode = 0
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_friends_on_lobby)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.login_bg_color))

        loginSearchUserViewModel = ViewModelProvider(this).get(LoginSearchUserViewModel::class.java)
        viewLoginShareWithSmsLobbyUser.initView(this, loginSearchUserViewModel)
        // The registration flag is read before it is cleared below. A user who just signed up
        // reports "Yes" and is launched with isLogin true. All three flags are then reset to
        // false, so a later run of this callback reports "No".
        viewLoginShareWithSmsLobbyUser.toHome = {
            val isLogin = if (LoginPreferences.isUserRegister()) {
                LoginAmp.enterHomeScreenReport("Yes")
                true
            }
            else {
                LoginAmp.enterHomeScreenReport("No")
                false
            }
            MainModule.getService().launchMainHomeWhenLogin(this, isLogin, 0)
            LoginPreferences.setUserRegister(false)
            LoginPreferences.setNeedShowFriendsAfterShare(false)
            LoginPreferences.setNeedShowNameCardShare(false)
        }
        viewLoginShareWithSmsLobbyUser.initData()

        val venue = if (LoginPreferences.isUserRegister()) "signup" else "login"
        val properties = AmplitudeTracker.propertiesOf("venue" to venue)
        AmplitudeTracker.track("login_add_your_friends_enter", properties)
        //loginAddYourFriendsEnterReport
        //属性venue 注册成功后为signup  登录成功后为 login
        LogUtil.info(LoginAmp.TAG, "loginAddYourFriendsEnterReport()---   venue = $venue")
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
    }

    // The empty override swallows the back press.
    override fun onBackPressed() {
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
