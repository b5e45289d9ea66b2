/*
 * Turns a following event's type code into MqttTopicManager calls that subscribe to or unsubscribe
 * from the user's activity topic, and for one code the room's as well.
 */
package com.maverick.base.mqtt

import app.event.UserFollowingEvent
import io.reactivex.functions.Consumer

object TopicChangeEventHandler : Consumer<Any> {
    override fun accept(event: Any) {
        event as UserFollowingEvent
        with(MqttTopicManager) {
            // Codes 8 and 9 touch only the user's topic; any code other than 7, 8 or 9 matches no
            // branch and does nothing.
            when (event.typeValue) {
                8 -> {
                    subscribeTopicsOfUserActivity(listOf(event.uid))
                }
                9 -> {
                    unsubscribeTopicsOfUserActivity(listOf(event.uid))
                }
                // Code 7 subscribes both the event's user and the event's room.
                7 -> {
                    // user activity
                    subscribeTopicsOfUserActivity(listOf(event.uid))
                    // room activity
                    subscribeTopicsOfRoomActivity(listOf(event.roomId))
                }
            }
        }
    }
}
