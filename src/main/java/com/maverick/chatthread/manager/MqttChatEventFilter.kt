/*
 * Lets MQTT client-connected events through only while StringUtils.isActive is true. The event's
 * own contents are never inspected.
 */
package com.maverick.chatthread.manager

import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.util.StringUtils
import io.reactivex.functions.Predicate

object MqttChatEventFilter : Predicate<MqttClientConnectedEvent> {
  override fun test(event: MqttClientConnectedEvent): Boolean {
    return StringUtils.isActive
  }
}
