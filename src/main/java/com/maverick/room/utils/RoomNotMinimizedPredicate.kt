/*
 * Heartbeat filter that passes events only while the owner's room manager reports the room as not
 * minimized.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

class RoomNotMinimizedPredicate(private val owner: SpanSizeManager) : Predicate<HeartBeatEvent> {
    override fun test(p0: HeartBeatEvent): Boolean {
        return !owner.roomManager.isRoomMinimized()
    }
}
