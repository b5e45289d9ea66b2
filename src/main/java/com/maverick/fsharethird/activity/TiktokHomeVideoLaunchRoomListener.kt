package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import functions.Consumer2

class TiktokHomeVideoLaunchRoomListener(val activity: TiktokHomeVideoShareActivity) : Consumer2 {
    /**
     * Closes the share screen on a launch-room event; any other event type throws at the cast.
     */
    override fun accept(event: Any) {
        event as LaunchRoomEvent
        activity.finish()
    }
}
