/*
 * Reacts to the others-logged-into-my-account event by launching logout through the login service
 * for this activity.
 */
package com.maverick.main.ext

import com.maverick.base.modules.LoginModule
import com.maverick.base.util.LogUtil
import com.maverick.main.activity.MainActivity
import app.event.ShowOthersLoginMyAccountWinEvent
import io.reactivex.functions.Consumer

class LogoutEventConsumer(private val activity: MainActivity) : Consumer<ShowOthersLoginMyAccountWinEvent>{

    override fun accept(t: ShowOthersLoginMyAccountWinEvent) {
        // An event of type 0 is ignored; every other type value is logged and triggers logout.
        if (t.type == 0) return
        LogUtil.info("MainActivity", "LOGOUT_TAG ShowOthersLoginMyAccountWinEvent()---   launchLoginOut")
        LoginModule.service.launchLogout(activity)
    }

}
