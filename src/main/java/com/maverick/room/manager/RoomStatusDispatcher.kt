/*
 * Fans an UpdateRoomBackgroundEvent out to the listeners' onGiftReceived according to
 * updateRoomBgType. For example, type 1 with roomId 7 while the current room is 5 reaches no one,
 * and type 2 is ignored. Exceptions are not caught here.
 */
package com.maverick.room.manager

import app.event.UpdateRoomBackgroundEvent
import io.reactivex.functions.Consumer

class RoomStatusDispatcher(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            val event = o as UpdateRoomBackgroundEvent
            with(RoomManagerImpl.Companion) {
                // Type 0 goes to every listener, type 1 only when it targets the current room.
                when (event.updateRoomBgType) {
                    0 -> {
                        listeners.forEach {
                            it.onGiftReceived(event)
                        }
                    }
                    1 -> {
                        // The name room resolves through the companion first and then the manager.
                        if (room.roomId == event.roomId) {
                            listeners.forEach {
                                it.onGiftReceived(event)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
