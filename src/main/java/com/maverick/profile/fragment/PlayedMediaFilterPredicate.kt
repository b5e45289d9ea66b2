/*
 * RxJava filter that lets through only CreateRoomWithMediaItem events whose fromRoomActivity flag
 * is true.
 */
package com.maverick.profile.fragment

import app.lobby.event.CreateRoomWithMediaItem
import io.reactivex.functions.Predicate

object PlayedMediaFilterPredicate : Predicate<CreateRoomWithMediaItem> {
    override fun test(item: CreateRoomWithMediaItem) = item.fromRoomActivity
}
