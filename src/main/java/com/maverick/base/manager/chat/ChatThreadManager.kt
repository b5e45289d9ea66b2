package com.maverick.base.manager.chat

import app.chat.format.ChatUtil
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.FutureAction
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the local chat threads (table of ChatThreadInfo rows plus their messages) in step with
 * the server: fetches threads page by page (ChatThreadManagerGetChatThreadOnlineClosure2), stores
 * read markers and server message ids coming from MQTT, and applies the user's pin, unpin and
 * delete locally at once while queueing the matching server request as a FutureAction (the chat
 * thread action manager replays queued actions until the server accepted them).
 */
object ChatThreadManager {

    const val TAG = "ChatThreadManager"

    /** Chat id of the chat screen in front, "" when none; its incoming messages count as read. */
    @Volatile
    var currentChatId: String = ""

    /** Time of the last thread fetch attempt (ms). */
    @Volatile
    var lastUpdateTime: Long = 0L

    /** Set when a fetch failed, so the next refresh fetches everything instead of a diff. */
    @Volatile
    var refreshPending: Boolean = false

    /** Set after each fetch, telling the list to check its threads again. */
    @Volatile
    var needRecheck: Boolean = false

    /**
     * Number of failed fetches retried in a row; the fetch stops retrying at 3. Reset by
     * [fetchAllChatThread].
     */
    @Volatile
    var unreadTotal: Int = 0

    /** Threads as last loaded from the database by [postRefresh], newest first. */
    @Volatile
    var cachedChatThreads: Cache? = null
        private set

    class Cache(val threads: List<ChatThreadInfo>)

    /**
     * Online state of the users of the private chats, looked up by the user id or by the
     * private chat id with the current user.
     */
    val onlineUserMap: Map<String, OnlineUserInfo>
        get() {
            val map = HashMap<String, OnlineUserInfo>()
            HomeModule.service.getOnlineUserData().forEach { (userId, data) ->
                val info = OnlineUserInfo(data)
                map[userId] = info
                map[ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, userId)] = info
            }
            return map
        }

    private val database: AppRoomDatabase
        get() = AppRoomDatabase.getInstance(AppContextHolder.getContext())

    fun log(msg: String) {
        LogUtil.info(TAG, msg)
    }

    /** Called after login: loads groups, then fetches threads as [syncType] asks. */
    fun onLogin(syncType: Int) {
        appScope().launch(block = ChatThreadManagerOnLoginClosure(syncType))
    }

    /** Fetches all threads from the start, with a fresh retry budget. */
    fun fetchAllChatThread() {
        unreadTotal = 0
        getChatThreadOnline("")
    }

    /** Fetches the threads after [serverMessageId] ("" or null for all) in the background. */
    fun getChatThreadOnline(serverMessageId: String?) {
        appScope().launch(Dispatchers.IO) {
            ChatThreadManagerGetChatThreadOnlineClosure2(serverMessageId).invoke(this)
        }
    }

    /** Fetches everything when a refresh is pending or nothing is stored, else the diff. */
    fun refreshChatThreadInfo() {
        appScope().launch(Dispatchers.IO, block = ChatThreadManagerRefreshChatThreadInfoClosure())
    }

    /** The other side of [chatId] has read up to [othersReadMesId] (MQTT read event). */
    fun onMqttReadChatEvent(chatId: String, othersReadMesId: String) {
        appScope().launch(
            Dispatchers.IO,
            block = ChatThreadManagerOnMqttReadChatEventClosure(chatId, othersReadMesId)
        )
    }

    /** Stores the newest server message id of [chatId]; [from] only goes to the log. */
    fun updateChatThreadServerMessageId(
        chatId: String,
        serverMessageId: String,
        isMySent: Boolean,
        from: String
    ) {
        appScope().launch(
            Dispatchers.IO,
            block = ChatThreadManagerUpdateChatThreadServerMessageIdClosure(
                chatId, serverMessageId, isMySent, from
            )
        )
    }

    /** Saves the messages that came with a profile chat thread. */
    fun updateProfileChatInDb(chatThreadPB: LobbyProto.ChatThreadPB) {
        appScope().launch(Dispatchers.IO, block = ChatThreadManagerUpdateProfileChatInDbClosure1x1(chatThreadPB))
    }

    /** Forgets all state of the signed-out user and deletes the stored messages. */
    fun reset() {
        currentChatId = ""
        lastUpdateTime = 0L
        refreshPending = false
        needRecheck = false
        unreadTotal = 0
        cachedChatThreads = null
        appScope().launch(Dispatchers.IO, block = ChatThreadManagerResetClosure())
    }

    /** Stores the messages of [chatId], sorted oldest first, replacing stored copies. */
    fun saveSortedMessages(chatId: String, chats: List<Chat>) {
        if (chats.isEmpty()) return
        database.chatDao().insertOrUpdateAll(chats)
        log("saveSortedMessages()---   chatId = $chatId count = ${chats.size}")
    }

    /** Reloads [cachedChatThreads] from the database and tells the screens that it changed. */
    fun postRefresh() {
        appScope().launch(Dispatchers.IO) {
            val threads = database.chatThreadInfoDao().queryAll()
                .sortedWith(compareByDescending<ChatThreadInfo> { it.pin }
                    .thenByDescending { it.sortKey })
            cachedChatThreads = Cache(threads)
            RxBus.getInstance().post(ChatThreadOnlineDataUpdated())
        }
    }

    suspend fun pinChat(chatThread: ChatThread) {
        setLocalPin(chatThread.chatId, true)
        queueAction(FutureActionType.PinChat, chatThread.chatId)
    }

    suspend fun unpinChat(chatThread: ChatThread) {
        setLocalPin(chatThread.chatId, false)
        queueAction(FutureActionType.CleanPin, chatThread.chatId)
    }

    /**
     * Deletes the thread and its messages here, then queues the server side: deleting a private
     * chat; for a group chat deleting the group when the current user hosts it, else leaving it.
     */
    suspend fun deleteChat2(chatThread: ChatThread) {
        val chatId = chatThread.chatId
        deleteChatAndAllMessage(chatId)
        val type = if (chatThread.chatType == ChatType.GROUP_CHAT.ordinal) {
            val group = GroupModule.service.getGroupById(chatThread.targetId)
            if (group != null && group.hostId == UserManager.currentUid()) {
                FutureActionType.DeleteGroupChat
            } else {
                FutureActionType.LeaveGroupChat
            }
        } else {
            FutureActionType.DeleteChat
        }
        queueAction(type, chatId)
    }

    /** Removes the thread row and all stored messages of [chatId], then refreshes the list. */
    fun deleteChatAndAllMessage(chatId: String) {
        appScope().launch(Dispatchers.IO) {
            database.chatThreadInfoDao().removeByChatId(chatId)
            database.chatDao().removeChat(chatId)
            log("deleteChatAndAllMessage()---   chatId = $chatId")
            postRefresh()
        }
    }

    /** A retried delete reached the server: make sure nothing of [chatId] is left here. */
    fun deleteChatThreadRetry(chatId: String) {
        deleteChatAndAllMessage(chatId)
    }

    /** A retried pin or unpin reached the server: set the local pin state to match. */
    suspend fun pinOrUnpinChatThreadForRetry2(chatId: String, pin: Boolean) {
        setLocalPin(chatId, pin)
    }

    private suspend fun setLocalPin(chatId: String, pin: Boolean) {
        withContext(Dispatchers.IO) {
            val dao = database.chatThreadInfoDao()
            dao.queryAll().filter { it.chatId == chatId && it.pin != pin }.forEach {
                it.pin = pin
                dao.update(it)
            }
        }
        postRefresh()
    }

    private suspend fun queueAction(type: FutureActionType, chatId: String) {
        withContext(Dispatchers.IO) {
            database.futureActionDao().insertOrUpdate(
                FutureAction(type.name, JsonUtils.toJson(mapOf("chatId" to chatId)))
            )
        }
        log("queueAction()---   ${type.name} chatId = $chatId")
    }
}
