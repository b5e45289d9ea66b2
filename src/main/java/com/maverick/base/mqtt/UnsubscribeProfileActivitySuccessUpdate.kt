/*
 * Removes the given topics from MqttTopicManager's profile activity collection when invoked.
 */
package com.maverick.base.mqtt

class UnsubscribeProfileActivitySuccessUpdate(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        MqttTopicManager.profileActivityTopics.removeAll(topics)
    }
}
