/*
 * When invoked, adds its topics to the shared profile topic set.
 */
package com.maverick.base.mqtt

internal class ProfileTopicsAdder(val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        MqttTopicManager.profileActivityTopics.addAll(topics)
    }
}
