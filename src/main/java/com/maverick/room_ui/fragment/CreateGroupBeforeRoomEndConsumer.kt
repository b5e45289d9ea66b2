/*
 * Handles CreateGroupBeforeRoomEndEvent on one of two paths chosen by isPrivateChat. For a private
 * chat it minimizes the room, opens the chat and switches the main screen to the Chat tab, posting
 * each step on the shared RxBus in that order. Otherwise it posts a single GroupCreatedEvent
 * carrying the chat id, notification title, toast text and group picture.
 */
package com.maverick.room_ui.fragment

import app.chat.format.ChatUtil
import com.maverick.agora.StringResolver
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import app.event.GroupCreatedEvent

class CreateGroupBeforeRoomEndConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<CreateGroupBeforeRoomEndEvent> {
    override fun accept(roomEndCreateGroupEvent: CreateGroupBeforeRoomEndEvent) {
        LogUtil.i("RoomEndCreateGroupEvent=====>")
        if (roomEndCreateGroupEvent.isPrivateChat) {
            RxBus.getInstance().bus.onNext(RoomMinimizeEvent(true))
            // The chat id combines the PRIVATE_CHAT ordinal with the event's openChatId.
            ChatModule.getService().launchChatRoom(
                ChatEntity(
                    ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, roomEndCreateGroupEvent.openChatId)
                )
            )
            RxBus.getInstance().bus.onNext(SwitchTabEvent(MainTab.Chat))
        } else {
            // Empty when the event has no group or the group has no picture.
            val profilePic = roomEndCreateGroupEvent.group?.profilePic ?: ""
            RxBus.getInstance().bus.onNext(
                GroupCreatedEvent(
                    roomEndCreateGroupEvent.openChatId,
                    roomEndCreateGroupEvent.notificationTitle,
                    StringResolver.getString(
                        R.string.group_created_toast_text,
                        "context.getString(R.stri\u2026group_created_toast_text)"
                    ),
                    profilePic
                )
            )
        }
    }
}
