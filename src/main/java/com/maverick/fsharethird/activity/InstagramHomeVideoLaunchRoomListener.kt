package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import functions.Consumer2

class InstagramHomeVideoLaunchRoomListener(val activity: InstagramHomeVideoShareActivity) : Consumer2 {
    /**
     * Closes the share screen on a launch-room event; other event types throw at the cast.
     */
    override fun accept(event: Any) {
        event as LaunchRoomEvent
        activity.finish()
    }
}
