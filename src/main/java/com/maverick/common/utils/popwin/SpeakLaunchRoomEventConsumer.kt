/*
 * Closes the speak popup whenever a launch-room event arrives and ignores the event value.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.event.LaunchRoomEvent

class SpeakLaunchRoomEventConsumer constructor(private val activity: PopInviteToRoomSpeakActivity) : io.reactivex.functions.Consumer<LaunchRoomEvent> {
    override fun accept(t: LaunchRoomEvent?) {
        activity.finish()
    }
}
