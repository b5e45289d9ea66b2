package com.maverick.profile.fragment

import app.lobby.event.CreateRoomWithMediaItem
import io.reactivex.functions.Predicate as g_2

/**
 * Passes only events whose fromRoomActivity flag is true.
 */
object PlayedMediaFilterPredicate : g_2<CreateRoomWithMediaItem> {
    override fun test(item: CreateRoomWithMediaItem) = item.fromRoomActivity
}
