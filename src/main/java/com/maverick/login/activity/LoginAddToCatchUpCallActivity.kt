/*
 * Shows a contact search screen for adding phone contacts, built on a LoginSearchUserViewModel and
 * a search view that is wired with initView before it is filled with initData. When
 * ContactsManager holds no contacts, the screen posts an event asking for group sharing instead
 * and closes at once. Otherwise it records an analytics entry and shows the contacts. The back
 * key, swipe back and close animations are all suppressed.
 */
package com.maverick.login.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.AddToCatchUpShareChangeToGroupShareEvent
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.KeyboardUtils
import com.maverick.login.viewmodel.LoginSearchUserViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_login_add_to_catch_up_call_friend.*

@Route(path = "/login/act/addToCatchUpCall")
class LoginAddToCatchUpCallActivity : BaseActivity() {
    internal lateinit var loginSearchUserViewModel: LoginSearchUserViewModel

    override fun finish() {
        // Hides the soft keyboard before closing so it does not stay up over the previous screen.
        KeyboardUtils.hideKeyboard(this)
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_add_to_catch_up_call_friend)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.login_bg_color))

        loginSearchUserViewModel = ViewModelProvider(this).get(LoginSearchUserViewModel::class.java)
        viewLoginSearchContactsView.initView(this, loginSearchUserViewModel)

        val contacts = ContactsManager.contactsPhoneInfoList
        // The event is posted before finish so listeners can switch flows, and the activity then
        // closes inside onCreate without showing the list.
        if (contacts.isEmpty()) {
            RxBus.getInstance().post(AddToCatchUpShareChangeToGroupShareEvent())
            finish()
        }
        else{
            LoginAmp.loginInvite3friendsSearchContactEnterReport()
            viewLoginSearchContactsView.initData(contacts)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports the back key as unhandled without calling the superclass, so the default
            // back handling in onKeyDown is skipped.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
