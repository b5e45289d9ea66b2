/*
 * Applies a GroupRoomUpdate to the manager, notifies every listener, and always sends the
 * backgrounds to the view manager. With no runCatching, exceptions reach the subscriber.
 */
package com.maverick.room.manager

import app.event.GroupRoomUpdate
import io.reactivex.functions.Consumer

class RoomInfoUpdateHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                val event = o as GroupRoomUpdate
                // The flag is fixed to true here, while the refresh handler takes it from its
                // event.
                updateRoom(event.room, true)
                listeners.forEach {
                    it.onRoomUpdated(room)
                }
                roomViewManager?.onPhotoUpdated(
                    room.background, room.game.background
                )
            }
        }
    }
}
