/*
 * Heartbeat filter that passes events only while video chat is visible; when there is no room view
 * manager, events are blocked.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

class RoomStatePredicate(private val owner: SpanSizeManager) : Predicate<HeartBeatEvent> {
    override fun test(p0: HeartBeatEvent): Boolean {
        return owner.roomManager.roomViewManager?.isVideoChatVisible() ?: false
    }
}
