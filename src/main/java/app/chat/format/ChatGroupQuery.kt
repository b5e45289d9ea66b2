package app.chat.format

import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.Media
import com.maverick.base.util.chat.ChatType

/*
 * Chat ids and chat message facts reached through the class name; each forwards to ChatUtil, so
 * ids are built and read the same way everywhere ("room_<id>", "group_<id>", "profile_<id>", or
 * the two user ids of a private chat in string order).
 */
object ChatGroupQuery {

    /** What a chat id refers to: its [chatType] (a ChatType ordinal) and the id of the room,
     *  group, profile or other user it belongs to ([groupId]). */
    class ChatRef(val chatId: String, val chatType: Int, val groupId: String)

    // ---------------------------------------------------------------- building ids

    @JvmStatic
    fun getChatId(type: ChatType, targetId: String): String = ChatUtil.buildChatIdByType(type, targetId)

    @JvmStatic
    fun getChatId(chatType: Int, targetId: String): String = ChatUtil.buildChatId(chatType, targetId)

    @JvmStatic
    fun buildChatId(type: ChatType, targetId: String): String = ChatUtil.buildChatIdByType(type, targetId)

    @JvmStatic
    fun buildChatId(chatType: Int, targetId: String): String = ChatUtil.buildChatId(chatType, targetId)

    @JvmStatic
    fun build(type: ChatType, targetId: String): String = ChatUtil.buildChatIdByType(type, targetId)

    @JvmStatic
    fun newQuery(type: ChatType, targetId: String): String = ChatUtil.buildChatIdByType(type, targetId)

    @JvmStatic
    fun getGroupId(type: ChatType, targetId: String): String = ChatUtil.buildChatIdByType(type, targetId)

    // ---------------------------------------------------------------- reading ids

    @JvmStatic
    fun parseChatId(chatId: String): ChatRef {
        val ref = ChatUtil.parseChatId(chatId)
        return ChatRef(ref.chatId, ref.dayNumber, ref.roomId)
    }

    @JvmStatic
    fun getChatGroup(chatId: String): ChatRef = parseChatId(chatId)

    @JvmStatic
    fun queryGroup(chatId: String): ChatRef = parseChatId(chatId)

    // ---------------------------------------------------------------- read state

    /**
     * Whether a thread has unread messages: the last read server id is before the newest one
     * (ids compare as strings; "" and "0" count as the same).
     */
    @JvmStatic
    fun isUnread(msgIdServerRead: String, msgIdServerLastNotRead: String): Boolean =
        ChatUtil.isReadBefore(msgIdServerRead, msgIdServerLastNotRead)

    /** Whether [newId] is a newer server message id than the stored [storedId]. */
    @JvmStatic
    fun isSameServerMessageId(storedId: String, newId: String): Boolean =
        ChatUtil.isReadBefore(storedId, newId)

    // ---------------------------------------------------------------- thread previews

    /** The preview text of a message for the chat list. */
    @JvmStatic
    fun getLatestContent(chat: Chat): String = ChatUtil.getChatPreviewText(chat)

    /** The "added to group" tip when the message added the signed-in user, else "". */
    @JvmStatic
    fun getTypeStr(chat: Chat): String = ChatUtil.getGroupAddedTip(chat)

    @JvmStatic
    fun isTipTypeStr(text: String): Boolean = ChatUtil.isGroupAddedText(text)

    // ---------------------------------------------------------------- media

    /**
     * The message's local copy of its image or video (MediaType value), when the file still
     * exists; otherwise an empty Media.
     */
    @JvmStatic
    fun findMediaByType(chat: Chat, mediaType: Int): Media = ChatUtil.buildUploadMedia(chat, mediaType)

    @JvmStatic
    fun findMedia(chat: Chat, mediaType: Int): Media = ChatUtil.buildUploadMedia(chat, mediaType)

    @JvmStatic
    fun getChatMedia(chat: Chat, mediaType: Int): Media = ChatUtil.buildUploadMedia(chat, mediaType)

    /** Whether a tap may open the media preview (see ChatUtil.canPreviewMedia). */
    @JvmStatic
    fun canPreview(chat: Chat, loadingView: View?, url: String): Boolean =
        ChatUtil.canPreviewMedia(chat, loadingView, url)

    @JvmStatic
    fun canPreviewImage(chat: Chat, loadingView: View?, url: String): Boolean =
        ChatUtil.canPreviewMedia(chat, loadingView, url)
}
