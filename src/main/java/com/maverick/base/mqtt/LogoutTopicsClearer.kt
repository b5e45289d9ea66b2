/*
 * On logout, empties all three topic collections that MqttTopicManager tracks for user, room and
 * profile activity.
 */
package com.maverick.base.mqtt

import app.event.LogoutEvent
import io.reactivex.functions.Consumer

object LogoutTopicsClearer : Consumer<Any> {
    override fun accept(event: Any) {
        event as LogoutEvent
        with(MqttTopicManager) {
            userActivityTopics.clear()
            roomActivityTopics.clear()
            profileActivityTopics.clear()
        }
    }
}
