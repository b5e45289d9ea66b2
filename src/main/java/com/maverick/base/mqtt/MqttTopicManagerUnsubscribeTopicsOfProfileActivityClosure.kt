/*
 * Success callback for a profile activity unsubscribe: logs the topics, then posts
 * UnsubscribeProfileActivitySuccessUpdate, which removes them from profileActivityTopics when
 * invoked.
 */
package com.maverick.base.mqtt

import com.maverick.base.kotlin_ext.post
import com.maverick.base.util.LogUtil

class MqttTopicManagerUnsubscribeTopicsOfProfileActivityClosure(private val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        LogUtil.debugWithTag("MqttTopicSubscriber", "unsubscribeTopicsOfProfileActivity success $topics")
        post(UnsubscribeProfileActivitySuccessUpdate(topics))
    }
}
