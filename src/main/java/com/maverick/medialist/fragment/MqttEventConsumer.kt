/*
 * Receives MQTT client-connected events for a media list fragment; its accept takes no action.
 */
package com.maverick.medialist.fragment

import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Consumer

class MqttEventConsumer(private val fragment: BaseMediaListFragment) :
    Consumer<MqttClientConnectedEvent> {

    override fun accept(event: MqttClientConnectedEvent) {
    }
}
