/*
 * Closes the invite popup whenever a launch-room event is received; the event's fields are never
 * read.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class FinishOnLaunchRoomObserver(private val activity: PopInviteToRoomActivity) : Consumer<LaunchRoomEvent> {

    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }

}
