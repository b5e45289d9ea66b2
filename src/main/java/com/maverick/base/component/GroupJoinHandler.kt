/*
 * Builds a GroupJoinMsg from a GroupJoinEvent: the joining user (or the default UserPB if absent),
 * a group chat id, and a subtitle of the nickname plus groups_added. It then passes the message to
 * the delegate.
 */
package com.maverick.base.component

import app.chat.format.ChatUtil
import com.maverick.base.entity.GroupJoinMsg
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import app.event.GroupJoinEvent
import io.reactivex.functions.Consumer

class GroupJoinHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as GroupJoinEvent

        val msg = GroupJoinMsg()
        msg.user = event.user ?: LobbyProto.UserPB.getDefaultInstance()
        // The chat id combines the GROUP_CHAT ordinal with the group id. NotificationClickListener
        // later launches the chat room from this id.
        msg.chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal,event.groupId)
        msg.subTitle = msg.nickName + " " + delegate.context.getString(R.string.groups_added)
        delegate.handleChatChanged(msg)
    }
}
