package com.maverick.room.utils

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Passes a heartbeat only while the user is in an active room.
 */
object ActiveRoomCheckPredicate : g_2<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean {
        return RoomModule.service.isInActiveRoom()
    }
}
