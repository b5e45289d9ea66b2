/*
 * On a session reset, empties every collection held in MqttTopicManager.subscribedTopics, keeping
 * the map's keys.
 */
package com.maverick.base.mqtt

import io.reactivex.functions.Consumer

object SubscribedTopicsClearer : Consumer<Any> {
    override fun accept(event: Any) {
        event as MqttSessionResetEvent
        MqttTopicManager.subscribedTopics.values.forEach { it.clear() }
    }
}
