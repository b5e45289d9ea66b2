package com.maverick.home.extentions

import app.event.RoomMatchedEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * Matching found a room: it is joined with the fragment's current join source.
 */
class JoinRoomWithAutoRematchConsumer(private val fragment: HomeFragment) : Consumer<RoomMatchedEvent> {
    override fun accept(event: RoomMatchedEvent) {
        if (event.room.roomId.isBlank()) return
        fragment.run {
            viewActionManager.onJoinFriendRoom(event.room, joinSource)
        }
    }
}
