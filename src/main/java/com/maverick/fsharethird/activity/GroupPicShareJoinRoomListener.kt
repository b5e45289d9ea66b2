package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import functions.Consumer2

class GroupPicShareJoinRoomListener(val activity: GroupPicShareActionActivity):
    Consumer2 {
    /**
     * Closes the share screen on a join-room event; a different event type throws at the cast.
     */
    override fun accept(event: Any) {
        event as JoinRoomEvent
        activity.finish()
    }
}
