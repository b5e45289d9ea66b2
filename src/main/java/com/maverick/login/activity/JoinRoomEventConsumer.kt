/*
 * RxJava consumer that, on any JoinRoomEvent, logs, updates the popup activity's login flags and
 * finishes it; the event payload is not read.
 */
package com.maverick.login.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil

class JoinRoomEventConsumer(private val activity: PopupPartyClickToJoinActivity) : io.reactivex.functions.Consumer<JoinRoomEvent> {
    override fun accept(it: JoinRoomEvent?) {
        LogUtil.info(activity.getTag2(), "JoinRoomEvent()---  finish() ")
        // Flags are updated before finish.
        activity.updateLoginFlags()
        activity.finish()
    }
}
