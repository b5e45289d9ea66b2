package com.maverick.room.manager

import com.maverick.base.mqtt.MqttResyncEvent
import io.reactivex.functions.Consumer

/**
 * A resync event always disconnects the room; the event carries no other data used here.
 */
class MqttEventResyncHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            o as MqttResyncEvent
            disconnectRoom()
        }
    }
}
