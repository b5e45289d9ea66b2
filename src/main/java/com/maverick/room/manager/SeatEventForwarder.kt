package com.maverick.room.manager

import busevents.UserLeftEvent
import io.reactivex.functions.Consumer

/**
 * Tells every listener that a user left the room.
 */
class SeatEventForwarder(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as UserLeftEvent
                // An exception from one listener stops the loop and is discarded.
                kotlin.runCatching {
                    getRoomManager().getListeners().forEach {
                        it.onUserLeft(event)
                    }
                }
            }
        }
    }
}
