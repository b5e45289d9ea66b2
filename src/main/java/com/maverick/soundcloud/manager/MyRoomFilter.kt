/*
 * Passes an MQTT-connected event only when the room service says the user is in their own room.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Predicate

object MyRoomFilter : Predicate<MqttClientConnectedEvent> {
    override fun test(t: MqttClientConnectedEvent): Boolean {
        return RoomModule.getService().isInMyRoom()
    }
}
