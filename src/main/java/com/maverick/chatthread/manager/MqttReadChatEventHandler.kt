/*
 * Logs each MQTT read-chat event and forwards it to ChatThreadManager.onMqttReadChatEvent. Any
 * Throwable is caught and passed to CacheErrorLogger, so a failure is logged instead of escaping
 * the consumer.
 */
package com.maverick.chatthread.manager

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

object MqttReadChatEventHandler : Consumer<MqttReadChatEvent> {
  override fun accept(t: MqttReadChatEvent) {
    LogUtil.info(
      ChatThreadManager.LOG_TAG, "onMqttReadChatEvent()---    "
    )
    try {
      ChatThreadManager.onMqttReadChatEvent(t)
    } catch (t: Throwable) {
      CacheErrorLogger.logError(
        t,
        "onMqttReadChatEvent()---    Exception = ",
        ChatThreadManager.LOG_TAG
      )
    }
  }
}
