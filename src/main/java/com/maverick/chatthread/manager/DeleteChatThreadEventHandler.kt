/*
 * Handles each MQTT delete-chat-thread event by launching its processing closure in ctmScope, so
 * accept returns without waiting for that work.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.MqttDeleteChatThreadEvent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

object DeleteChatThreadEventHandler : Consumer<MqttDeleteChatThreadEvent> {
  override fun accept(t: MqttDeleteChatThreadEvent) {
    ctmScope.launch(block = ChatThreadManagerOnMqttDeleteChatThreadEventClosure(t))
  }
}
