/*
 * Failure callback for a profile activity unsubscribe; it only logs the topics, ignores the
 * throwable and leaves profileActivityTopics as it was.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.LogUtil

class MqttTopicManagerUnsubscribeTopicsOfProfileActivityClosure2(private val topics: Set<String>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.debugWithTag("MqttTopicSubscriber", "Failed to unsubscribeTopicsOfProfileActivity $topics")
    }
}
