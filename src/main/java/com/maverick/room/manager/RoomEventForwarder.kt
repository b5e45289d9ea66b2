/*
 * Hands each RoomUpdateEvent to every listener's onMessage in turn. Because of runCatching, an
 * exception from one listener ends the loop for the listeners after it and is discarded.
 */
package com.maverick.room.manager

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer

class RoomEventForwarder(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                with(RoomManagerImpl.Companion) {
                    val event = o as RoomUpdateEvent
                    kotlin.runCatching {
                        roomManager.listeners.forEach {
                            it.onMessage(event)
                        }
                    }
                }
            }
        }
    }
}
