/*
 * Success callback for profile topic subscriptions: it logs the topics, then passes a
 * ProfileTopicsAdder to runOnMainThread.
 */
package com.maverick.base.mqtt

import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.util.LogUtil

internal class MqttTopicManagerSubscribeTopicsOfProfileActivityClosure(val topics: Set<String>) : () -> Unit {
    override fun invoke() {
        LogUtil.debugWithTag("MqttTopicSubscriber", "subscribeTopicsOfProfileActivity success " + topics)
        runOnMainThread(ProfileTopicsAdder(topics))
    }
}
