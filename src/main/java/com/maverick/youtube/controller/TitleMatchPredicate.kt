/*
 * Accepts a room media sync event only when the owner has a non-blank room id and the event topic
 * contains that id.
 */
package com.maverick.youtube.controller

import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

class TitleMatchPredicate(
    val owner: VideoSyncController,
) : Predicate<RoomMediaSync> {

    override fun test(t: RoomMediaSync): Boolean {
        return if (owner.playerViewModel.roomId.isNotBlank()) {
            t.topic.contains(owner.playerViewModel.roomId)
        } else false
    }

}
