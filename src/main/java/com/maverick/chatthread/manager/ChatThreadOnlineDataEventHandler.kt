/*
 * Stores each online-data event under its userId in ChatThreadManager.onlineUsers, replacing any
 * earlier entry, and then posts ChatThreadOnlineDataUpdated on the RxBus.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.thirdparty.RxBus
import events.ChatThreadOnlineDataEvent
import io.reactivex.functions.Consumer

object ChatThreadOnlineDataEventHandler : Consumer<ChatThreadOnlineDataEvent> {
  override fun accept(t: ChatThreadOnlineDataEvent) {
    ChatThreadManager.onlineUsers[t.data.userId] = t.data
    RxBus.getInstance().bus.onNext(ChatThreadOnlineDataUpdated())
  }
}
