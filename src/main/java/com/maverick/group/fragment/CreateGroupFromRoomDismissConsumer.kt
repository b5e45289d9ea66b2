package com.maverick.group.fragment

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer as e_2

class CreateGroupFromRoomDismissConsumer(private val fragment: CreateGroupFromRoomFragment) :
    e_2<RoomUpdateEvent> {
    /**
     * Any room update closes this screen, whatever the event holds.
     */
    override fun accept(it: RoomUpdateEvent) {
        fragment.navigateUp()
    }
}
