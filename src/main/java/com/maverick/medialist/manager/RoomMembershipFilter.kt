/*
 * Passes MQTT-connected events only while the room service's isInMyRoom returns true; other event
 * classes throw at the cast.
 */
package com.maverick.medialist.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Predicate

object RoomMembershipFilter : Predicate<Any> {
    override fun test(d: Any): Boolean {
        d as MqttClientConnectedEvent
        return RoomModule.getService().isInMyRoom()
    }
}
