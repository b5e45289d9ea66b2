package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer as e_2
import app.lobby.event.RoomEndTimeExtendedEvent

class RoomViewEventConsumer(private val fragment: RoomFragment) : e_2<RoomEndTimeExtendedEvent> {
    override fun accept(t: RoomEndTimeExtendedEvent) {
        // Forwards the extended end time so pending timer notifications for this room are cleared.
        fragment.viewActionManager.onRoomEndTimeExtended(t)
    }
}
