/*
 * Removes the given topics from MqttTopicManager's room activity collection when invoked.
 */
package com.maverick.base.mqtt

class UnsubscribeRoomActivitySuccessUpdate(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        MqttTopicManager.roomActivityTopics.removeAll(topics)
    }
}
