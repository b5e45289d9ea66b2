package com.maverick.soundcloud.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import jf.g_2

object MyRoomFilter : g_2<MqttClientConnectedEvent> {
    override fun test(t: MqttClientConnectedEvent): Boolean {
        // Ignores the connect event; passes only while in the user's own room.
        return RoomModule.getService().isInMyRoom()
    }
}
