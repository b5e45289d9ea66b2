package com.maverick.home.extentions

import app.event.RoomStateEvent
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.HomeFriendsStateManager
import io.reactivex.functions.Consumer

/**
 * A room a friend is in changed: the stored copy is replaced, or dropped when the room has
 * finished, and the list is rebuilt. Rooms the home list does not show are ignored.
 */
class FriendOnlineEventConsumer(private val fragment: HomeFragment) : Consumer<RoomStateEvent> {
    override fun accept(event: RoomStateEvent) {
        val roomId = event.room.roomId
        if (roomId.isBlank()) return
        val units = HomeFriendsStateManager.friendsPlayingUnits
        val index = units.indexOfFirst { it.roomId == roomId }
        if (index < 0) return
        if (event.isFinished) {
            units.removeAt(index)
        } else {
            units[index].room = event.room
        }
        fragment.refreshFriendPlayingList(true)
    }
}
