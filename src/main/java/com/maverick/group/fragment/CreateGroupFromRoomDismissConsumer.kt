/*
 * Navigates the create-group-from-room screen up whenever a room update event arrives, ignoring
 * the event's contents.
 */
package com.maverick.group.fragment

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer

class CreateGroupFromRoomDismissConsumer(private val fragment: CreateGroupFromRoomFragment) :
    Consumer<RoomUpdateEvent> {
    override fun accept(it: RoomUpdateEvent) {
        fragment.navigateUp()
    }
}
