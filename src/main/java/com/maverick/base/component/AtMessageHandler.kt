/*
 * Turns an incoming chat event into an in-app notification message and hands it to the delegate.
 * If the current user is among the chat's mentioned users, it builds an AtMessage with a
 * "mentioned" subtitle. Otherwise it builds a ChatMsg with a chat preview, and for group chats it
 * adds the group's photo and name.
 */
package com.maverick.base.component

import app.chat.format.ChatUtil
import com.maverick.base.entity.AtMessage
import com.maverick.base.entity.ChatMsg
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import app.event.AtMessageEvent
import io.reactivex.functions.Consumer

class AtMessageHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        // The cast throws ClassCastException if any other event type reaches this consumer.
        val event = t as AtMessageEvent

        // Keeps only the mentions of the current user. Null atUsers gives null and no match gives
        // an empty string, so both cases fall through to the plain chat branch.
        val atUserName = event.chat.atUsers?.filter {
            it.uid == UserManager.currentUid()
        }?.joinToString("")

        if (!atUserName.isNullOrEmpty()) {
            // show At
            val msg = AtMessage()
            // A missing sender falls back to the default UserPB instance, so user is never null
            // here.
            msg.user = event.chat.fromUser ?: LobbyProto.UserPB.getDefaultInstance()

            msg.subTitle = msg.nickName + " " + delegate.context.getString(R.string.groups_mentioned)
            msg.chatId = event.getChatId()
            delegate.handleChatChanged(msg)
        } else {
            val msg = ChatMsg()
            // A private-chat banner is flagged only while the user is in an active room that is
            // neither minimized nor in screen-share mode.
            msg.showPrivateChatNotify = event.chat.isPrivateChat() &&
                    RoomModule.service.isInActiveRoom() &&
                    !RoomModule.service.isRoomMinimized() &&
                    !RoomModule.service.isInScreenShareMode()

            msg.user =
                event.chat.fromUser ?: LobbyProto.UserPB.getDefaultInstance()
            msg.chatId = event.getChatId()
            msg.subTitle = ChatUtil.buildChatPreview(delegate.context, event.chat) ?: ""
            // Only group chats look up the group. Other chats get an empty photo and an empty
            // title.
            msg.groupProfilePhoto = if (event.chat.isGroupChat()) {
                (GroupModule.service.getGroupById(if (event.chat.isGroupChat()) event.chat.roomId else "")).profilePic
            } else {
                ""
            }
            msg.showTitle = if (event.chat.isGroupChat()) {
                (GroupModule.service.getGroupById(if (event.chat.isGroupChat()) event.chat.roomId else "")).name
            } else {
                ""
            }


            delegate.handleChatChanged(msg)
        }
    }
}
