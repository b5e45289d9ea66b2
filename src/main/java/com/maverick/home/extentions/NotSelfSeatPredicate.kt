/*
 * Passes a RoomUpdateEvent only when the room seat's user uid differs from the logged-in user's
 * current uid.
 */
package com.maverick.home.extentions

import com.maverick.base.util.login.LoginUtil
import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate

object NotSelfSeatPredicate: Predicate<RoomUpdateEvent> {
    override fun test(event: RoomUpdateEvent): Boolean {
        return LoginUtil.getCurrentUid() != event.room.seat.user.uid
    }
}
