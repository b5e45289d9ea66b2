/*
 * Failure callback for profile topic subscriptions: it logs the topics, ignores the error and
 * tracks nothing.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.LogUtil

internal class MqttTopicManagerSubscribeTopicsOfProfileActivityClosure2(val topics: Set<String>) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        LogUtil.debugWithTag("MqttTopicSubscriber", "Failed to subscribeTopicsOfProfileActivity " + topics)
    }
}
