/*
 * Forwards each RoomInfoRefreshFailedEvent to every listener of the room manager reached through
 * basicActionsDelegate, calling onRoomInfo in list order.
 */
package com.maverick.room.manager

import app.lobby.event.RoomInfoRefreshFailedEvent
import io.reactivex.functions.Consumer

class RoomViewEventConsumer(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(data: Any) {
        data as RoomInfoRefreshFailedEvent
        val basicActionDeleageImpl = roomManager.basicActionsDelegate
        basicActionDeleageImpl.roomManager.listeners.forEach {
            it.onRoomInfo(data)
        }
    }
}
