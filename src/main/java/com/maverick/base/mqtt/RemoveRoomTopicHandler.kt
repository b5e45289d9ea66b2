/*
 * When a room is removed, unsubscribes from its activity topic by passing the room id to
 * MqttTopicManager as a one-item list.
 */
package com.maverick.base.mqtt

import com.maverick.base.event.RemoveRoomEvent
import io.reactivex.functions.Consumer

object RemoveRoomTopicHandler : Consumer<Any> {
    override fun accept(event: Any) {
        event as RemoveRoomEvent
        MqttTopicManager.unsubscribeTopicsOfRoomActivity(listOf(event.roomId))
    }
}
