/*
 * On a room seat event, subscribes to that room's activity topic by passing its room id to
 * MqttTopicManager.
 */
package com.maverick.base.mqtt

import app.event.RoomSeatEvent
import io.reactivex.functions.Consumer

object RoomMembersTopicHandler : Consumer<Any> {
    override fun accept(event: Any) {
        event as RoomSeatEvent

        MqttTopicManager.subscribeTopicsOfRoomActivity(listOf(event.roomId))
    }
}
