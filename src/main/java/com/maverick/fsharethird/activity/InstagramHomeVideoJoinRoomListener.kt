package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import functions.Consumer2

class InstagramHomeVideoJoinRoomListener(val activity: InstagramHomeVideoShareActivity) : Consumer2 {
    /**
     * Closes the share screen on a join-room event; other event types throw at the cast.
     */
    override fun accept(event: Any) {
        event as JoinRoomEvent
        activity.finish()
    }
}
