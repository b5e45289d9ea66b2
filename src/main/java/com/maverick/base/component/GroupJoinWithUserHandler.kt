/*
 * Builds a GroupJoinMsg for a GroupCreatedEvent, with the current user as sender. The title,
 * subtitle and group photo are copied from the event, and the chat id is derived from the group
 * id.
 */
package com.maverick.base.component

import app.chat.format.ChatUtil
import com.maverick.base.entity.GroupJoinMsg
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import app.event.GroupCreatedEvent
import io.reactivex.functions.Consumer
import app.mapper.ProtoMapper

class GroupJoinWithUserHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as GroupCreatedEvent

        val msg = GroupJoinMsg()
        // With no current user, the default UserPB is used, so user is never null.
        msg.user =
            UserManager.getCurrentUser()?.let { ProtoMapper.toUserPB(it) } ?: LobbyProto.UserPB.getDefaultInstance()
        msg.chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal,event.groupId)
        msg.showTitle = event.showTitle
        msg.subTitle = event.subTitle
        msg.groupProfilePhoto = event.groupProfilePhoto
        delegate.handleChatChanged(msg)
    }
}
