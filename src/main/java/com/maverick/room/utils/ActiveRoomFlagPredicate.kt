/*
 * Heartbeat filter that passes every event while the room service reports an active room and
 * blocks all events otherwise, ignoring the event's fields.
 */
package com.maverick.room.utils

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ActiveRoomFlagPredicate : Predicate<HeartBeatEvent> {
        override fun test(p0: HeartBeatEvent): Boolean {
            return RoomModule.service.isInActiveRoom()
        }
    }
