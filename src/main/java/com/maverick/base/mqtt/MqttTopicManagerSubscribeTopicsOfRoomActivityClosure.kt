/*
 * Success callback for a room activity subscription: logs the topics, then posts
 * SubscribeRoomActivitySuccessUpdate, which adds them to roomActivityTopics when invoked.
 */
package com.maverick.base.mqtt

import com.maverick.base.kotlin_ext.post
import com.maverick.base.util.LogUtil

class MqttTopicManagerSubscribeTopicsOfRoomActivityClosure(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        LogUtil.debugWithTag("MqttTopicSubscriber", "subscribeTopicsOfRoomActivity success $topics")
        post(SubscribeRoomActivitySuccessUpdate(topics))
    }
}
