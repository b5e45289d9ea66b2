package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer as Consumer2

class TiktokHomeVideoJoinRoomListener(val activity: TiktokHomeVideoShareActivity) : Consumer2<Any> {
    /**
     * Closes the share screen on a join-room event; any other event type throws at the cast.
     */
    override fun accept(event: Any) {
        event as JoinRoomEvent
        activity.finish()
    }
}
