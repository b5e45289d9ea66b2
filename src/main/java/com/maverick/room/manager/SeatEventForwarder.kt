/*
 * Hands each RoomHostChangedEvent to every listener's onUserLeft. Because of runCatching, an
 * exception from one listener skips the listeners after it and is discarded.
 */
package com.maverick.room.manager

import app.lobby.event.RoomHostChangedEvent
import io.reactivex.functions.Consumer

class SeatEventForwarder(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as RoomHostChangedEvent
                kotlin.runCatching {
                    roomManager.listeners.forEach {
                        it.onUserLeft(event)
                    }
                }
            }
        }
    }
}
