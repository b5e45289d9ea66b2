package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as g_2

class RoomStatePredicate(private val owner: SpanSizeManager) : g_2<HeartBeatEvent> {
    override fun test(p0: HeartBeatEvent): Boolean {
        // A missing roomViewManager counts as not visible, which blocks the update.
        return owner.roomManager.roomViewManager?.isVideoChatVisible() ?: false
    }
}
