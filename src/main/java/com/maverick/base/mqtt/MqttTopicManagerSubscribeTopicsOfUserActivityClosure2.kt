/*
 * Failure callback for a user activity subscription; it logs the topics, ignores the throwable and
 * changes no tracked topics.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.LogUtil

class MqttTopicManagerSubscribeTopicsOfUserActivityClosure2(private val topics: Set<String>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.debugWithTag("MqttTopicSubscriber", "Failed to subscribeTopicsOfUserActivity $topics")
    }
}
