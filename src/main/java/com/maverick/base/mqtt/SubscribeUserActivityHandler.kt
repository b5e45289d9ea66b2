/*
 * Once the MQTT client connects, subscribes to the current user's own activity topic through
 * MqttTopicManager.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

object SubscribeUserActivityHandler : Consumer<Any> {
    override fun accept(event: Any) {
        event as MqttClientConnected
        // Any throwable from logging, the user id lookup or the subscribe call is caught here and
        // does not propagate to the caller.
        try {
            LogUtil.debugWithTag("MqttTopicSubscriber", "subscribe my user activity")
            MqttTopicManager.subscribeTopicsOfUserActivity(listOf(AccountManager.currentUserId()))
        } catch (e: Throwable) {
            // ignored.
        }
    }
}
