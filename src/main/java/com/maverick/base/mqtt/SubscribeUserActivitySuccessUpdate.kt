/*
 * Adds the given topics to MqttTopicManager's user activity collection when invoked.
 */
package com.maverick.base.mqtt

class SubscribeUserActivitySuccessUpdate(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        MqttTopicManager.userActivityTopics.addAll(topics)
    }
}
