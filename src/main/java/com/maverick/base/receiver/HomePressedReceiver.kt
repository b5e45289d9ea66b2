/*
 * Turns the close-system-dialogs broadcast into home-key or recent-apps events on the RxBus,
 * choosing by the broadcast's reason extra.
 */
package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.maverick.base.thirdparty.RxBus
import events.HomeKeyPressedEvent
import events.RecentAppsEvent

class HomePressedReceiver : BroadcastReceiver() {
    /**
     * The extra's key and the two values it is compared against. Posting depends on exact string
     * matches with what the system puts in that extra.
     */
    private val reasonKey = "reason"
    private val recentAppsValue = "recentapps"
    private val homeKeyValue = "homekey"
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            var reason = intent.getStringExtra(reasonKey)
            // A missing reason becomes empty, so both comparisons below fail and nothing is
            // posted.
            if (reason == null)
                reason = ""
            // Home key posts HomeKeyPressedEvent and the recent-apps key posts RecentAppsEvent; any
            // other reason is ignored.
            if (reason == homeKeyValue) {
                //有Home键广播 做自己的业务
                RxBus.getInstance().subject.onNext(HomeKeyPressedEvent())
            }else if (reason == recentAppsValue) {
                RxBus.getInstance().subject.onNext(RecentAppsEvent())
            }
        }
    }
}
