/*
 * RxJava Consumer that finishes SnapchatHomeVideoShareActivity on every LaunchRoomEvent, ignoring
 * the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class SnapchatHomeLaunchRoomFinishListener(val activity: SnapchatHomeVideoShareActivity) :
    Consumer<LaunchRoomEvent> {

    override fun accept(t: LaunchRoomEvent) {
        activity.finish()
    }
}
