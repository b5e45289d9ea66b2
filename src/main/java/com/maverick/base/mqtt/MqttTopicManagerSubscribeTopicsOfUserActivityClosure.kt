/*
 * Success callback for a user activity subscription: logs the topics, then posts
 * SubscribeUserActivitySuccessUpdate, which adds them to userActivityTopics when invoked.
 */
package com.maverick.base.mqtt

import com.maverick.base.kotlin_ext.post
import com.maverick.base.util.LogUtil

class MqttTopicManagerSubscribeTopicsOfUserActivityClosure(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        LogUtil.debugWithTag("MqttTopicSubscriber", "subscribeTopicsOfUserActivity success $topics")
        post(SubscribeUserActivitySuccessUpdate(topics))
    }
}
