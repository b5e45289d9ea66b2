/*
 * Closes the room chat activity through its own finish() on every room update event.
 */
package com.maverick.room_ui.activity

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer

class RoomChatFinishConsumer(private val activity: RoomChatActivity) : Consumer<RoomUpdateEvent> {
    override fun accept(event: RoomUpdateEvent) {
        activity.finish()
    }
}
