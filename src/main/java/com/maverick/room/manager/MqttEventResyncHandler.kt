package com.maverick.room.manager

import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Consumer

/**
 * An MQTT (re)connect while in a room always disconnects the room; the event carries no other data used here.
 */
class MqttEventResyncHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            o as MqttClientConnectedEvent
            disConnectRoom()
        }
    }
}
