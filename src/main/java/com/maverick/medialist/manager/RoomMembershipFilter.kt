package com.maverick.medialist.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Lets an MQTT-connected event through only while the user is in their own room.
 */
object RoomMembershipFilter : g_2<Any> {
    override fun test(d: Any): Boolean {
        d as MqttClientConnectedEvent
        return RoomModule.getService().isInMyRoom()
    }
}
