/*
 * Passes each room end-time-extended event unchanged to the fragment's view action manager, which
 * handles it.
 */
package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer
import app.lobby.event.RoomEndTimeExtendedEvent

class RoomViewEventConsumer(private val fragment: RoomFragment) : Consumer<RoomEndTimeExtendedEvent> {
    override fun accept(t: RoomEndTimeExtendedEvent) {
        fragment.viewActionManager.onRoomEndTimeExtended(t)
    }
}
