package com.maverick.soundcloud.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Predicate as g_2

object MyRoomFilter : g_2<MqttClientConnectedEvent> {
    override fun test(t: MqttClientConnectedEvent): Boolean {
        // Ignores the connect event; passes only while in the user's own room.
        return RoomModule.getService().isInMyRoom()
    }
}
