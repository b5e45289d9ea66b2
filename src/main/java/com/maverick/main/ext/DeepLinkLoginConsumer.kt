/*
 * On a login-in-deep-link event, re-runs the activity's deep-link handling with the URI held by
 * SignupManager, passing the activity and true.
 */
package com.maverick.main.ext

import com.maverick.base.event.LoginInHandleDeepLinkEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer
import signup.SignupManager

class DeepLinkLoginConsumer(private val activity: MainActivity) : Consumer<LoginInHandleDeepLinkEvent>{

    override fun accept(t: LoginInHandleDeepLinkEvent) {
        activity.handleDeepLink(activity, true, SignupManager.signupUri)
    }

}
