package com.maverick.base.component

import com.maverick.base.event.ChatRoomActionEvent
import io.reactivex.functions.Consumer

class ChatRoomActionConsumer(private val delegate: NotificationInAppDelegate) : Consumer<ChatRoomActionEvent> {
  override fun accept(item: ChatRoomActionEvent) {
    // Action type 2 disables in-app notifications, action type 3 enables them again
    when (item.actionType) {
      2 -> delegate.enabled = false
      3 -> delegate.enabled = true
    }
  }
}
