/*
 * Turns each PopupPartyTipsEvent into a PopupPartyTipsTask for the event's activity and posts it
 * to the main-thread handler after the event's delay.
 */
package com.maverick.base.util.login

import com.maverick.base.util.MainThreadHandler
import event.PopupPartyTipsEvent
import io.reactivex.functions.Consumer

internal object PopupPartyTipsScheduler : Consumer<PopupPartyTipsEvent> {

    override fun accept(event: PopupPartyTipsEvent) {
        MainThreadHandler.getInstance().postDelayed(
            PopupPartyTipsTask(
                event.activity
            ), event.delayMills
        )
    }
}
