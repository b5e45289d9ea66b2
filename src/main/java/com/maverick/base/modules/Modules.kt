package com.maverick.base.modules

import com.maverick.base.util.LogUtil

/** Entry points into other modules' screens, grouped by module. */
object Modules {

    fun setting(): Setting = Setting

    /** Settings screens (served by the profile module). */
    object Setting {
        /**
         * Opens the list of followed accounts whose notifications are turned off; [name] is the
         * page it was opened from, for the log.
         */
        fun routeToSettingMute(name: String) {
            LogUtil.info("Modules", "routeToSettingMute from $name")
            ProfileModule.service.launchMuteFollowingAccounts()
        }
    }
}
