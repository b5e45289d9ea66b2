/*
 * Adds the given topics to MqttTopicManager's room activity collection when invoked.
 */
package com.maverick.base.mqtt

class SubscribeRoomActivitySuccessUpdate(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        MqttTopicManager.roomActivityTopics.addAll(topics)
    }
}
