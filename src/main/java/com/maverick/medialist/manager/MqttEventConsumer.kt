package com.maverick.medialist.manager

import com.maverick.base.mqtt.MqttClientConnectedEvent
import io.reactivex.functions.Consumer

/**
 * Takes in the connected event and does nothing with it.
 */
class MqttEventConsumer(private val manager: MediaListManager) :
    Consumer<Any> {
    override fun accept(t: Any?) {
        val d = t as MqttClientConnectedEvent
        // No action is taken for this event.
    }
}
