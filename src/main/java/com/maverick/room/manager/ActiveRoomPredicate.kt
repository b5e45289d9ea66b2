/*
 * Filters MQTT connection events: it casts each item to MqttClientConnectedEvent and passes it
 * only when roomManager.hasRoomPB() returns true.
 */
package com.maverick.room.manager

import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Predicate

class ActiveRoomPredicate(private val roomManager: RoomManagerImpl) : Predicate<Any> {

    override fun test(t: Any): Boolean {
        return (t as MqttClientConnectedEvent).let { roomManager.hasRoomPB() }
    }
}
