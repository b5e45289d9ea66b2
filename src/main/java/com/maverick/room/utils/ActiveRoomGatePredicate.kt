/*
 * Heartbeat filter that passes events only while the room service reports an active room; the
 * store's heartbeat pipeline uses it as its second gate.
 */
package com.maverick.room.utils

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ActiveRoomGatePredicate : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean {
        return RoomModule.service.isInActiveRoom()
    }
}
