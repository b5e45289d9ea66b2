/*
 * On each heartbeat event, publishes a "ping" payload to the "ping" topic through AppMqttClient,
 * at most once per whole minute.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

object PingTimerHandler : Consumer<Any> {
    override fun accept(event: Any) {
        event as HeartBeatEvent

        with(MqttTopicManager) {
            val timeMillis = event.timeMillis // every minute
            // Only exact multiples of 60000 ms fire: 120000 publishes, 90000 does not, and 0 is
            // skipped.
            if (timeMillis % (60 * 1000) == 0 && timeMillis > 0) {
                AppMqttClient.publish("ping", "ping".toByteArray(), 0)
            }
        }
    }
}
