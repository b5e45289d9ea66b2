/*
 * Defines the chat-thread manager contract. It applies MQTT protobuf updates, group events and
 * server message ids to chat threads; fetches, tidies and deletes thread data; and pins, unpins
 * and tracks read state, the current chat and online users. Suspend members have to be called from
 * a coroutine; the others can be called directly.
 */
package com.maverick.base.modules.chatthread

import com.maverick.base.database.dao.ChatDao
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.OnlineData
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.chat.ChatThreadSet
import com.maverick.base.proto.LobbyProto

interface ChatThreadAction {

    fun update4MqttChatThreadUpdate(pb: LobbyProto.ChatThreadPB)
    fun updateChatThread4GroupDismiss(groupId: String)
    fun updateChatThreadInfoForMeJoinTheGroup(chatId: String, name: String, group: Group?)
    fun updateChatThread4GroupCreate(groupId: String)
    fun updateChatThreadInfoForMqttGroupUserJoined(
        operator: String,
        isAdmin: Boolean,
        checker: String,
        isMyself: Boolean,
        chatId: String,
    )

    /**
     * Every parameter is non-null, so callers must supply memberCount and operator even when
     * isGroup is false.
     */
    suspend fun updateChatThreadServerMessageId(
        chatId: String,
        serverMessageId: String,
        type: Int,
        isGroup: Boolean,
        text: String,
        memberCount: Int,
        operator: String,
    )

    suspend fun updateChatThreadServerMessageId4MyAddFriend(
        chatId: String,
        serverMessageId: String,
        type: Int,
        content: String,
    )

    suspend fun fetchChatThreadData(raritePairDeleteEvent: Int)
    fun reFetchChatThread()
    fun tidyChatLatestMessages(chatId: String, chatThreadServerMessageIds: List<Chat>): List<Chat>
    suspend fun deleteChatFromDB(chatId: String)
    fun refreshChatThreadInfo()
    fun updateChatThreadData()
    fun reset()
    fun getMaxServerMessageId(chats: List<Chat>): String
    fun getMaxDeleteChatThreadServerMessageId(chatThreadServerMessageIds: List<Chat>): String
    /**
     * The handler gets the DAO from the caller and may receive a null group, thread info or
     * existing thread. The return type still requires a non-null ChatThread. The user variant
     * below follows the same pattern without a group.
     */
    fun handleGroupChatThread(
        dao: ChatDao,
        group: Group?,
        chatThreadServerMessageId: String,
        chat: Chat,
        chatThreadInfo: ChatThreadInfo?,
        ct: ChatThread?,
        forceUpdate: Boolean,
    ): ChatThread
    fun handleUserChatThread(
        dao: ChatDao,
        chatThreadInfo: ChatThreadInfo?,
        chatThreadServerMessageId: String,
        chatThreadMessageCreateTime: Chat,
        ct: ChatThread?,
        forceUpdate: Boolean,
    ): ChatThread
    fun getOnlineUsers():Map<String,OnlineData>
    /**
     * Nullable result, so callers must treat null separately from an empty list.
     */
    fun getUnreadChatThreadList(): List<ChatThread>?
    suspend fun deleteChatThread(chatThread: ChatThread)
    suspend fun deleteChatThreadRetry(chatId: String)
    /**
     * In deleteChat, clearPin and pinChat, success and error default to no-op lambdas, so callers
     * can omit either one. error receives the Throwable.
     */
    suspend fun deleteChat(
        chatThread: ChatThread,
        success: () -> Unit = {},
        error: (Throwable) -> Unit = {},
    )

    suspend fun clearPin(
        chatThread: ChatThread,
        success: () -> Unit = {},
        error: (Throwable) -> Unit = {},
    )

    suspend fun pinChat(
        chatThread: ChatThread,
        success: () -> Unit = {},
        error: (Throwable) -> Unit = {},
    )

    /**
     * Nullable, so a lookup by chatId can come back empty and callers must check.
     */
    fun getChatThreadByChatId(chatId: String): ChatThread?
    fun isThisChatThreadUnread(chatId:String):Boolean
    fun updateChatThreadServerMessageIdForGroup(
        chatId: String,
        isAdmin: Boolean,
        operator: String,
        isMyself: Boolean,
        text: String,
    )
    /**
     * There are two suspending pin paths: one takes only a chatId, the other the loaded
     * ChatThread.
     */
    suspend fun pinOrUnpinChatThreadForRetry(chatId: String, pinned: Boolean)
    suspend fun pinOrUnpinChatThread(chatThread: ChatThread, pinned: Boolean)
    fun onLogin(fetchWay:Int)
    fun setAssistMaxMessageServerID(s:String)
    fun getAssistMaxMessageServerID():String
    fun getChatThreads() : ChatThreadSet
    fun getCurrentChatId(): String
    fun setCurrentChatId(chatId: String)
    fun userIsInRoom(chatId: String):Boolean
    fun onMqttReadChatEvent(eventRedChat: MqttReadChatEvent)
    fun updateChatThreadForFetchOnline(pb: LobbyProto.ChatThreadPB)
    fun updateProfileChatInDb(pb: LobbyProto.ChatThreadPB)
    fun canRefreshChatThreadInfo():Boolean
    suspend fun getChatThreadOnline(  chatId: String)
    /**
     * Accepts a null chat, so callers need not check before calling.
     */
    fun updateSnapIsReadStatus(chat: Chat?)
}
