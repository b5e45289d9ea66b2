/*
 * Passes a RoomUpdateEvent only when its roomId equals the room service's current room id, read at
 * test time.
 */
package com.maverick.home.extentions

import com.maverick.base.modules.RoomModule
import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate

object CurrentRoomPredicate : Predicate<RoomUpdateEvent> {
    override fun test(event: RoomUpdateEvent): Boolean {
        return event.roomId == RoomModule.getService().getCurrentRoomId()
    }
}
