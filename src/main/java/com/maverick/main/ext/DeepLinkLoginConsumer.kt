package com.maverick.main.ext

import com.maverick.base.event.LoginInHandleDeepLinkEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer as e_2
import signup.SignupManager

class DeepLinkLoginConsumer(private val activity: MainActivity) : e_2<LoginInHandleDeepLinkEvent>{

    /**
     * Passes true along with the signup manager's stored uri to the activity's deep link handler.
     */
    override fun accept(t: LoginInHandleDeepLinkEvent) {
        activity.handleDeepLink(activity, true, SignupManager.signupUri)
    }

}
