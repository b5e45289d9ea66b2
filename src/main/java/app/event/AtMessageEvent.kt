package app.event

import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.MessageType

/**
 * A chat message changed: [type] (also read as [action]) is 0 for a new message, 1 for an update,
 * 2 for a removal and 3 for a message deleted online. [fromMqtt] is true when it arrived over
 * MQTT; [chatPb] is the raw message when there is one.
 */
class AtMessageEvent(
    val chat: Chat,
    val type: Int,
    val fromMqtt: Boolean = false,
    val chatPb: ChatPB = ChatPB.getDefaultInstance()
) {
    val action: Int
        get() = type

    fun getChatId(): String = chat.chatId

    /**
     * Identifies a knock in the room chat: the chat plus the user who knocked. A knock confirm
     * is addressed to that user, so its key comes from the mentioned user; an apply comes from
     * the knocking user.
     */
    fun getKey(): String {
        val knocker = if (chatPb.typeValue == MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value) {
            chatPb.atUsersList.firstOrNull()?.uid ?: chatPb.fromUser.uid
        } else {
            chatPb.fromUser.uid
        }
        return "${chat.chatId}:$knocker"
    }
}
