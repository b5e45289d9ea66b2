/*
 * On each RoomChatMsgDeleteEvent, tells the chat fragment's RoomChatList to update its message
 * list, passing true.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.base.event.RoomChatMsgDeleteEvent
import com.maverick.lobby.R
import com.maverick.room.widget.RoomChatList

class RoomChatMsgDeleteConsumer(val chatFragment: RoomChatFragment) :
    io.reactivex.functions.Consumer<RoomChatMsgDeleteEvent> {
    /**
     * The fragment's view and its roomChatList must exist when the event arrives, because the cast
     * is non-null.
     */
    override fun accept(event: RoomChatMsgDeleteEvent) {
        (chatFragment.view?.findViewById<View>(R.id.roomChatList) as RoomChatList).updateMessageList(true)
    }
}
