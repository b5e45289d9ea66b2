/*
 * Receives an update-view event and passes the activity, together with the event's updateTips, to
 * the upgrade service to launch the app upgrade.
 */
package com.maverick.main.ext

import com.maverick.base.event.ShowUpdateViewEvent
import com.maverick.base.modules.AppUpgradeModule
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class AppUpgradeConsumer(private val activity: MainActivity) : Consumer<ShowUpdateViewEvent> {

    override fun accept(t: ShowUpdateViewEvent) {
        AppUpgradeModule.service.launchAppUpgrade(activity, t.updateTips)
    }

}
