/*
 * Dispatches MQTT responses to RxBus events chosen by topic and by typeValue 7, 8 or 9. A "user/"
 * topic with type 8 also yields a UserEvent. A "user_activity" topic containing the current user's
 * uid yields an online, offline or gaming event for types 8, 9 and 7. Every message, whatever its
 * topic, ends in a UserFollowingEvent whose shared count is set first, and type 8 finally updates
 * the user through UserUpdateHandler.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import app.event.FollowingGamingEvent
import app.event.FollowingOfflineEvent
import app.event.FollowingOnlineMqttEvent
import app.event.UserEvent
import app.event.UserFollowingEvent
import app.event.UserUpdateHandler

class ResponseCase7To9Processor(response: MQTTResponse) : ResponseProcessor(response) {
    override suspend fun process2(topic: String) {
        if (topic.startsWith("user/")) {
            if (response.typeValue == 8) {
                RxBus.instance.subject.onNext(UserEvent(topic, response))
            }
        }
        when {
            topic.startsWith("user_activity") -> {

                // 关注好友事件
                if (topic.contains(UserManager.getCurrentUser().uid)) {
                    when (response.typeValue) {

                        //关注的好友上线了
                        8 -> {
                            LogUtil.debugWithTag(
                                "multi-c",
                                "MQTT_FOLLOWING_ONLINE_VALUE ${response.clientId}"
                            )
                            RxBus.instance.subject.onNext(FollowingOnlineMqttEvent(topic, response))
                        }
                        //关注的好友下线了
                        9 -> {
                            LogUtil.debugWithTag(
                                "multi-c",
                                "MQTT_FOLLOWING_OFFLINE_VALUE ${response.clientId}"
                            )
                            RxBus.instance.subject.onNext(FollowingOfflineEvent(topic, response))
                        }
                        //关注的好友在游戏中
                        7 -> {
                            LogUtil.debugWithTag(
                                "multi-c",
                                "MQTT_FOLLOWING_GAMING_VALUE ${response.clientId}"
                            )
                            RxBus.instance.subject.onNext(FollowingGamingEvent(topic, response))
                        }
                    }
                }

                val event = UserFollowingEvent(topic, response)
                // count is static and shared by all UserFollowingEvent instances; it is
                // overwritten with the value for this event's uid right before the event is
                // published.
                UserFollowingEvent.count = HomeModule.getService()
                    .lastUserFollowingType(event.uid)

                RxBus.instance.subject.onNext(event)
            }
            else -> {
                // A "user/" topic lands here too, so a type 8 message on "user/x" yields both a
                // UserEvent and a UserFollowingEvent.
                val event = UserFollowingEvent(topic, response)
                UserFollowingEvent.count = HomeModule.getService().lastUserFollowingType(event.uid)

                RxBus.instance.subject.onNext(event)
            }
        }
        // This runs after all events are published, for every topic.
        if (response.typeValue == 8) {
            UserUpdateHandler.handleUserUpdate(response.user)
        }
    }
}
