/*
 * Finishes GroupPicShareActionActivity on a JoinRoomEvent; an event of another type fails the cast
 * with ClassCastException.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class GroupPicShareJoinRoomListener(val activity: GroupPicShareActionActivity):
    Consumer<Any> {
    override fun accept(event: Any) {
        event as JoinRoomEvent
        activity.finish()
    }
}
