/*
 * On a RoomChatMsgReceivedEvent, calls updateMessageList(true) on the chat fragment's
 * RoomChatList. Other event types throw at the cast, and the fragment's view must exist and hold a
 * RoomChatList under that id.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.event.RoomChatMsgReceivedEvent
import com.maverick.lobby.R
import com.maverick.room.widget.RoomChatList
import io.reactivex.functions.Consumer

class RoomChatMsgReceivedConsumer(private val fragment: RoomChatFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    obj as RoomChatMsgReceivedEvent
    (fragment.view?.findViewById<View>(R.id.roomChatList) as RoomChatList).updateMessageList(true)
  }
}
