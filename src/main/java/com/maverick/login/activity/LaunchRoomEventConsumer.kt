/*
 * RxJava consumer that, on any LaunchRoomEvent, logs, updates the popup activity's login flags and
 * then finishes it; the event itself is ignored.
 */
package com.maverick.login.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil

class LaunchRoomEventConsumer(private val activity: PopupPartyClickToJoinActivity) : io.reactivex.functions.Consumer<LaunchRoomEvent> {
    override fun accept(it: LaunchRoomEvent?) {
        // The log text names a different event from the one consumed.
        LogUtil.info(activity.getTag2(), "LaunchMatchedGameRoomEvent()---  finish() ")
        activity.updateLoginFlags()
        activity.finish()
    }
}
