package com.maverick.room.manager

import events.RoomInfoUpdateEvent
import io.reactivex.functions.Consumer

/**
 * Applies the pushed room and then notifies listeners with the stored room.
 */
class RoomInfoUpdateHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                val event = o as RoomInfoUpdateEvent
                updateRoom(event.room, true)
                getListeners().forEach {
                    // Listeners get the manager's room after the update, not the event's copy.
                    it.onRoomUpdated(room)
                }
                // Skipped when there is no view manager.
                getRoomViewManager()?.onPhotoUpdated(
                    room.background, room.game.background
                )
            }
        }
    }
}
