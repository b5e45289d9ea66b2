package com.maverick.chatthread.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.chat.format.ChatUtil
import app.event.HomeOnlineDataRefreshEvent
import app.event.UserFollowingEvent
import app.mapper.ChatMapper
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.dao.ChatDao
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.OnlineData
import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.event.GroupMessageCacheUpdated
import com.maverick.base.event.MqttDeleteChatThreadEvent
import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.event.group.RefreshGroupInfoEvent
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.chat.ChatThreadSet
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import chat.event.ChatThreadChangedEvent
import events.ChatThreadOnlineDataEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * Keeps the chat threads of the Chat tab: one ChatThreadInfo row per chat (server message id,
 * read marks, pin, latest tag) plus the stored messages, turned into ChatThread objects that the
 * list and the other modules read. Server fetches run in the closures of this package; pin, unpin
 * and delete are applied here at once and sent to the server as queued future actions that
 * ChatThreadHttpActionManager replays until they succeed.
 */
object ChatThreadManager : ChatThreadAction {

    const val TAG = "ChatThreadManager"
    const val LOG_TAG = "ChatThreadManager"

    /** Online-data message handled by [handler], posted by OnlineDataObserver. */
    private const val MSG_ONLINE_DATA = 2

    /** Start of the last server fetch (ms); refreshes closer than 2.5 s to it are skipped. */
    @Volatile
    var lastRefreshTime = 0L

    /** Set when the last fetch failed, so the next refresh fetches all threads again. */
    @Volatile
    var fetching = false

    /** Retries made after failed fetches; no more than three are made. */
    @Volatile
    var count = 0

    /** Paging cursor of a failed fetch, so the retry starts no later than it. */
    @Volatile
    private var assistMaxMessageServerID = ""

    @Volatile
    private var chatIdOnScreen = ""

    /** Chat id of the chat screen in front, "" when none; its messages count as read. */
    var currentChatId: String
        @JvmName("readCurrentChatId") get() = chatIdOnScreen
        @JvmName("writeCurrentChatId") set(value) {
            chatIdOnScreen = value
        }

    private val onlineUserData = ConcurrentHashMap<String, OnlineData>()

    /** Online state of users, by user id. */
    val onlineUsers: MutableMap<String, OnlineData>
        @JvmName("onlineUsersMap") get() = onlineUserData

    @Volatile
    private var chatThreadSet: ChatThreadSet? = null

    @Volatile
    private var chatThreadMap: Map<String, ChatThread> = emptyMap()

    private val rebuildLock = Mutex()

    val ctmDb: AppRoomDatabase
        get() = AppRoomDatabase.getInstance(AppContextHolder.getContext())

    fun getDatabase(): AppRoomDatabase = ctmDb

    /**
     * Takes the online data posted by OnlineDataObserver (debounced there) on the main thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
        if (msg.what == MSG_ONLINE_DATA) {
            val list = msg.obj as? List<*>
            list?.filterIsInstance<OnlineData>()?.forEach {
                if (it.userId.isNotEmpty()) onlineUserData[it.userId] = it
            }
            RxBus.getInstance().post(ChatThreadOnlineDataUpdated())
            true
        } else {
            false
        }
    })

    init {
        val bus = RxBus.getInstance()
        bus.toObservable(MqttClientConnectedEvent::class.java)
            .filter(MqttChatEventFilter)
            .subscribe(MqttConnectedObserver.INSTANCE)
        bus.toObservable(RefreshChatThreadInfoEvent::class.java)
            .subscribe(RefreshChatThreadInfoEventHandler)
        bus.toObservable(HomeOnlineDataRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnlineDataObserver.INSTANCE)
        bus.toObservable(UserFollowingEvent::class.java)
            .subscribe(OnlineDataEventHandler)
        bus.toObservable(ChatThreadOnlineDataEvent::class.java)
            .subscribe(ChatThreadOnlineDataEventHandler)
        bus.toObservable(RefreshGroupInfoEvent::class.java)
            .subscribe(GroupInfoRefreshedObserver.INSTANCE)
        bus.toObservable(GroupInfoUpdateEvent::class.java)
            .subscribe(GroupInfoUpdateObserver.INSTANCE)
        bus.toObservable(GroupMessageCacheUpdated::class.java)
            .subscribe(ChatThreadDataObserver.INSTANCE)
        bus.toObservable(MqttDeleteChatThreadEvent::class.java)
            .subscribe(DeleteChatThreadEventHandler)
        bus.toObservable(MqttReadChatEvent::class.java)
            .subscribe(MqttReadChatEventHandler)
    }

    private fun chatIdOfGroup(groupId: String): String =
        if (groupId.startsWith("group_")) groupId
        else ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId)

    // ---- lookups ----

    fun getChatThreadList(): ChatThreadSet? = chatThreadSet

    fun getChatThreadMap(): Map<String, ChatThread> = chatThreadMap

    override fun getChatThreads(): ChatThreadSet = chatThreadSet ?: ChatThreadSet(emptyList())

    override fun getChatThreadByChatId(chatId: String): ChatThread? = chatThreadMap[chatId]

    override fun isThisChatThreadUnread(chatId: String): Boolean =
        chatThreadMap[chatId]?.hasUnread ?: false

    override fun getUnreadChatThreadList(): List<ChatThread>? =
        chatThreadSet?.mainChats?.filter { it.hasUnread }

    override fun getOnlineUsers(): Map<String, OnlineData> = onlineUserData

    override fun getCurrentChatId(): String = chatIdOnScreen

    override fun setCurrentChatId(chatId: String) {
        chatIdOnScreen = chatId
    }

    override fun userIsInRoom(chatId: String): Boolean = chatIdOnScreen == chatId

    override fun setAssistMaxMessageServerID(s: String) {
        assistMaxMessageServerID = s
    }

    override fun getAssistMaxMessageServerID(): String = assistMaxMessageServerID

    override fun canRefreshChatThreadInfo(): Boolean =
        abs(System.currentTimeMillis() - lastRefreshTime) > 2500L

    override fun getMaxServerMessageId(chats: List<Chat>): String =
        chats.mapNotNull { it.messageIdServer }.filter { it.isNotEmpty() }.maxOrNull() ?: ""

    override fun getMaxDeleteChatThreadServerMessageId(chatThreadServerMessageIds: List<Chat>): String =
        getMaxServerMessageId(chatThreadServerMessageIds)

    override fun tidyChatLatestMessages(chatId: String, chatThreadServerMessageIds: List<Chat>): List<Chat> =
        ChatUtil.tidyChatList(chatId, chatThreadServerMessageIds).realMessages

    // ---- login, fetch and refresh ----

    override fun onLogin(fetchWay: Int) {
        ChatThreadHttpActionManager.registerActionObserver()
        ctmScope.launch(block = ChatThreadManagerOnLoginClosure(fetchWay))
    }

    /** Fetches every thread from the first page, with a fresh retry budget. */
    fun fetchAllChatThread() {
        count = 0
        ctmScope.launch { getChatThreadOnline("") }
    }

    override suspend fun getChatThreadOnline(chatId: String) {
        coroutineScope { ChatThreadManagerGetChatThreadOnlineClosure2(chatId).invoke(this) }
    }

    override fun refreshChatThreadInfo() {
        ctmScope.launch(block = ChatThreadManagerRefreshChatThreadInfoClosure())
    }

    override fun reFetchChatThread() {
        ctmScope.launch(block = ChatThreadManagerReFetchChatThreadClosure1x1())
    }

    override suspend fun fetchChatThreadData(raritePairDeleteEvent: Int) {
        LogUtil.info(LOG_TAG, "fetchChatThreadData()---   reason = $raritePairDeleteEvent")
        rebuildChatThreads()
    }

    override fun updateChatThreadData() {
        ctmScope.launch { rebuildChatThreads() }
    }

    override fun reset() {
        chatIdOnScreen = ""
        lastRefreshTime = 0L
        fetching = false
        count = 0
        assistMaxMessageServerID = ""
        onlineUserData.clear()
        chatThreadSet = ChatThreadSet(emptyList())
        chatThreadMap = emptyMap()
        ctmScope.launch(block = ChatThreadManagerResetClosure1x1())
        RxBus.getInstance().post(ChatTabChangedEvent(0))
    }

    // ---- server pushes ----

    override fun update4MqttChatThreadUpdate(pb: LobbyProto.ChatThreadPB) {
        ctmScope.launch(block = ChatThreadManagerUpdate4MqttChatThreadUpdateClosure(pb, pb.latestPartyTime))
    }

    override fun updateChatThreadForFetchOnline(pb: LobbyProto.ChatThreadPB) {
        ctmScope.launch {
            val dao = getDatabase().chatThreadInfoDao()
            val info = dao.findById(pb.chatId) ?: ChatThreadInfo().also {
                it.chatId = pb.chatId
                it.chatType = ChatUtil.parseChatId(pb.chatId).dayNumber
            }
            if (pb.serverMessageId.isNotEmpty()) info.serverMessageId = pb.serverMessageId
            if (pb.readMessageId.isNotEmpty()) info.msgIdServerRead = pb.readMessageId
            info.pin = pb.pin
            info.latestTag = pb.latestTag.tag
            info.latestTagMessageId = pb.latestTag.serverMessageId
            info.latestTagType = pb.latestTag.tagType
            dao.insertOrUpdate(info)
            saveThreadMessages(pb)
            rebuildChatThreads()
        }
    }

    override fun updateProfileChatInDb(pb: LobbyProto.ChatThreadPB) {
        ctmScope.launch { saveThreadMessages(pb) }
    }

    /** Stores the messages that came with a thread, oldest first. */
    private fun saveThreadMessages(pb: LobbyProto.ChatThreadPB) {
        val chats = pb.chatMessages.messagesList
            .map { ChatMapper.fromMqttResponse(it) }
            .sortedWith(ChatMessageIdComparator())
        if (chats.isNotEmpty()) ChatUtil.tidyChatList(pb.chatId, chats)
    }

    override fun onMqttReadChatEvent(eventRedChat: MqttReadChatEvent) {
        val chat = eventRedChat.chat
        val messageId = chat.messageIdServer ?: return
        if (eventRedChat.isReadByMyOtherClient) {
            // Read on another client of mine: move my own read mark.
            ctmScope.launch {
                val dao = getDatabase().chatThreadInfoDao()
                val info = dao.findById(chat.chatId)
                if (info != null && ChatUtil.isReadBefore(info.msgIdServerRead, messageId)) {
                    info.msgIdServerRead = messageId
                    dao.insertOrUpdate(info)
                    rebuildChatThreads()
                }
            }
        } else {
            ctmScope.launch(block = ChatThreadManagerOnMqttReadChatEventClosure(chat.chatId, messageId))
        }
    }

    override fun updateSnapIsReadStatus(chat: Chat?) {
        chat ?: return
        ctmScope.launch(block = ChatThreadManagerUpdateSnapIsReadStatusClosure(chat))
    }

    override suspend fun updateChatThreadServerMessageId(
        chatId: String,
        serverMessageId: String,
        type: Int,
        isGroup: Boolean,
        text: String,
        memberCount: Int,
        operator: String,
    ) {
        // isGroup tells whether the message was sent by me, text is the tag to show (a mention)
        // and memberCount the party start time carried by a party message.
        val isMySent = isGroup
        val dao = getDatabase().chatThreadInfoDao()
        val info = dao.findById(chatId) ?: ChatThreadInfo().also {
            it.chatId = chatId
            it.chatType = ChatUtil.parseChatId(chatId).dayNumber
        }
        if (info.serverMessageId.isNotEmpty() &&
            !ChatUtil.isReadBefore(info.serverMessageId, serverMessageId)
        ) {
            LogUtil.info(LOG_TAG, "updateChatThreadServerMessageId()---   from = $operator old id $serverMessageId")
            return
        }
        info.serverMessageId = serverMessageId
        info.lastChatMessageType = type
        info.lastChatSendAt = System.currentTimeMillis()
        if (isMySent || chatIdOnScreen == chatId) {
            info.msgIdServerRead = serverMessageId
        }
        if (text.isNotEmpty()) {
            info.latestTag = text
            info.latestTagMessageId = serverMessageId
        }
        if (memberCount > 0) {
            info.latestPartyTime = memberCount.toLong()
        }
        dao.insertOrUpdate(info)
        LogUtil.info(LOG_TAG, "updateChatThreadServerMessageId()---   from = $operator serverMessageId = $serverMessageId")
        if (memberCount > 0) {
            updateLatestPartyStartTimeByChatId2(chatId, memberCount.toLong())
        }
        rebuildChatThreads()
    }

    override suspend fun updateChatThreadServerMessageId4MyAddFriend(
        chatId: String,
        serverMessageId: String,
        type: Int,
        content: String,
    ) {
        // The message is already read, so both the latest and the read id move to it.
        val dao = getDatabase().chatThreadInfoDao()
        val info = dao.findById(chatId) ?: ChatThreadInfo().also {
            it.chatId = chatId
            it.chatType = ChatUtil.parseChatId(chatId).dayNumber
        }
        if (info.serverMessageId.isEmpty() || ChatUtil.isReadBefore(info.serverMessageId, serverMessageId)) {
            info.serverMessageId = serverMessageId
            info.msgIdServerRead = serverMessageId
            info.lastChatMessageType = type
            dao.insertOrUpdate(info)
            LogUtil.info(LOG_TAG, "updateChatThreadServerMessageId4MyAddFriend()---   from = $content serverMessageId = $serverMessageId")
        }
        rebuildChatThreads()
    }

    override fun updateChatThreadServerMessageIdForGroup(
        chatId: String,
        isAdmin: Boolean,
        operator: String,
        isMyself: Boolean,
        text: String,
    ) {
        // Callers pass the group id, whether I added the member, the server message id, whether I
        // sent it and where the call comes from.
        ctmScope.launch {
            ChatThreadManagerUpdateChatThreadServerMessageIdForGroupClosure1x1(
                chatIdOfGroup(chatId), operator, isMyself, isAdmin, text
            ).invoke(this)
            rebuildChatThreads()
        }
    }

    override fun updateChatThreadInfoForMeJoinTheGroup(chatId: String, name: String, group: Group?) {
        group ?: return
        // name is the newest server message id of the group.
        ctmScope.launch {
            ChatThreadManagerUpdateChatThreadInfoForMeJoinTheGroupClosure1x1(chatIdOfGroup(chatId), name, group)
                .invoke(this)
            rebuildChatThreads()
        }
    }

    override fun updateChatThreadInfoForMqttGroupUserJoined(
        operator: String,
        isAdmin: Boolean,
        checker: String,
        isMyself: Boolean,
        chatId: String,
    ) {
        // Callers pass the group id, whether I invited the new member, the server message id,
        // whether the latest tag changes and the tag itself.
        ctmScope.launch {
            ChatThreadManagerUpdateChatThreadInfoForMqttGroupUserJoinedClosure1x1(
                chatIdOfGroup(operator), checker, isAdmin, isMyself, chatId
            ).invoke(this)
            rebuildChatThreads()
        }
    }

    override fun updateChatThread4GroupCreate(groupId: String) {
        ctmScope.launch(block = ChatThreadManagerUpdateChatThread4GroupCreateClosure(groupId))
    }

    override fun updateChatThread4GroupDismiss(groupId: String) {
        ctmScope.launch(block = ChatThreadManagerUpdateChatThread4GroupDismissClosure(groupId))
    }

    /** Keeps the party start time of a group chat on the cached group. */
    fun updateLatestPartyStartTimeByChatId2(chatId: String, latestPartyTime: Long) {
        val ref = ChatUtil.parseChatId(chatId)
        if (ref.dayNumber != ChatType.GROUP_CHAT.ordinal) return
        GroupModule.service.getGroupInCacheById(ref.roomId)?.let {
            if (latestPartyTime > it.latestPartyTime) it.latestPartyTime = latestPartyTime
        }
    }

    // ---- local actions ----

    override suspend fun deleteChatFromDB(chatId: String): Unit = withContext(Dispatchers.Default) {
        val db = getDatabase()
        db.chatThreadInfoDao().removeByChatId(chatId)
        db.chatDao().removeChat(chatId)
        LogUtil.info(LOG_TAG, "deleteChatFromDB()---   chatId = $chatId")
        rebuildChatThreads()
    }

    override suspend fun deleteChatThread(chatThread: ChatThread) {
        deleteChatFromDB(chatThread.chatId)
    }

    override suspend fun deleteChatThreadRetry(chatId: String) {
        deleteChatFromDB(chatId)
    }

    override suspend fun deleteChat(
        chatThread: ChatThread,
        success: () -> Unit,
        error: (Throwable) -> Unit,
    ) {
        try {
            coroutineScope { ChatThreadManagerDeleteChatClosure2(chatThread).invoke(this) }
            success()
        } catch (t: Throwable) {
            LogUtil.info(LOG_TAG, "deleteChat()---   failed ${t.message}")
            error(t)
        }
    }

    override suspend fun clearPin(
        chatThread: ChatThread,
        success: () -> Unit,
        error: (Throwable) -> Unit,
    ) {
        try {
            pinOrUnpinChatThread(chatThread, false)
            ChatThreadHttpActionManager.insertFutureAction(
                FutureActionType.CleanPin.name,
                mapOf("chatId" to chatThread.chatId)
            )
            success()
        } catch (t: Throwable) {
            error(t)
        }
    }

    override suspend fun pinChat(
        chatThread: ChatThread,
        success: () -> Unit,
        error: (Throwable) -> Unit,
    ) {
        try {
            pinOrUnpinChatThread(chatThread, true)
            ChatThreadHttpActionManager.insertFutureAction(
                FutureActionType.PinChat.name,
                mapOf("chatId" to chatThread.chatId)
            )
            success()
        } catch (t: Throwable) {
            error(t)
        }
    }

    override suspend fun pinOrUnpinChatThread(chatThread: ChatThread, pinned: Boolean) {
        pinOrUnpinChatThreadForRetry(chatThread.chatId, pinned)
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override suspend fun pinOrUnpinChatThreadForRetry(chatId: String, pin: Boolean) = withContext(Dispatchers.Default) {
        // callers come from the main thread; the database is read off it, like the manager's other work
        val dao = getDatabase().chatThreadInfoDao()
        val info = dao.findById(chatId) ?: return@withContext
        if (info.pin != pin) {
            info.pin = pin
            dao.insertOrUpdate(info)
        }
        rebuildChatThreads()
    }

    // ---- building the threads ----

    override fun handleGroupChatThread(
        dao: ChatDao,
        group: Group?,
        chatThreadServerMessageId: String,
        chat: Chat,
        chatThreadInfo: ChatThreadInfo?,
        ct: ChatThread?,
        forceUpdate: Boolean,
    ): ChatThread {
        if (ct != null && !forceUpdate && ct.lastChat?.messageIdServer == chat.messageIdServer) {
            return ct
        }
        val chatId = chatThreadInfo?.chatId ?: chat.chatId
        val cachedGroup = group ?: GroupModule.service.getGroupById(ChatUtil.parseChatId(chatId).roomId)
        val thread = StoredGroupChatThread(chatId, cachedGroup)
        thread.sortFloor = maxOf(chatThreadInfo?.sortTime ?: 0L, chatThreadInfo?.lastChatSendAt ?: 0L)
        return thread.fill(
            name = cachedGroup.name,
            description = chatThreadInfo?.latestTag ?: "",
            pinned = chatThreadInfo?.pin ?: false,
            lastChat = chat.takeIf { it.chatId.isNotEmpty() },
            lastSendAt = if (chat.sendAt > 0) chat.sendAt else chatThreadInfo?.lastChatSendAt ?: 0L,
            unreadCount = countUnread(dao, chatId, chatThreadInfo?.msgIdServerRead ?: "", chatThreadServerMessageId)
        )
    }

    override fun handleUserChatThread(
        dao: ChatDao,
        chatThreadInfo: ChatThreadInfo?,
        chatThreadServerMessageId: String,
        chatThreadMessageCreateTime: Chat,
        ct: ChatThread?,
        forceUpdate: Boolean,
    ): ChatThread {
        val chat = chatThreadMessageCreateTime
        if (ct != null && !forceUpdate && ct.lastChat?.messageIdServer == chat.messageIdServer) {
            return ct
        }
        val chatId = chatThreadInfo?.chatId ?: chat.chatId
        val user = AppUserManager.getUserById(ChatUtil.parseChatId(chatId).roomId, false)
        val thread = StoredPrivateChatThread(chatId, user)
        thread.sortFloor = maxOf(chatThreadInfo?.sortTime ?: 0L, chatThreadInfo?.lastChatSendAt ?: 0L)
        return thread.fill(
            name = user.nickname,
            description = chatThreadInfo?.latestTag ?: "",
            pinned = chatThreadInfo?.pin ?: false,
            lastChat = chat.takeIf { it.chatId.isNotEmpty() },
            lastSendAt = if (chat.sendAt > 0) chat.sendAt else chatThreadInfo?.lastChatSendAt ?: 0L,
            unreadCount = countUnread(dao, chatId, chatThreadInfo?.msgIdServerRead ?: "", chatThreadServerMessageId)
        )
    }

    /**
     * Messages from others after the read mark; at least 1 while the newest server id is after
     * the read mark, 0 while the chat is on screen.
     */
    private fun countUnread(dao: ChatDao, chatId: String, readId: String, latestId: String): Int {
        if (chatId == chatIdOnScreen || latestId.isEmpty()) return 0
        if (!ChatUtil.isReadBefore(readId, latestId)) return 0
        val me = AccountManager.getUid()
        val unread = dao.queryPageByOwner(chatId, 99).count {
            val id = it.messageIdServer ?: ""
            id.isNotEmpty() && ChatUtil.isReadBefore(readId, id) && it.fromUserId != me
        }
        return maxOf(unread, 1)
    }

    /**
     * Builds the threads again from the stored rows and messages: pinned first, then newest
     * first. Tells the list and the Chat tab badge.
     */
    private suspend fun rebuildChatThreads() = rebuildLock.withLock {
        val db = getDatabase()
        val chatDao = db.chatDao()
        val old = chatThreadMap
        val threads = ArrayList<ChatThread>()
        for (info in db.chatThreadInfoDao().queryAll()) {
            if (info.isMyDeleteChatThread()) continue
            try {
                val lastChat = chatDao.queryPageByOwner(info.chatId, 1).firstOrNull()
                val thread = when (info.chatType) {
                    ChatType.GROUP_CHAT.ordinal -> {
                        val group = GroupModule.service.getGroupInCacheById(ChatUtil.parseChatId(info.chatId).roomId)
                            ?: continue
                        handleGroupChatThread(
                            chatDao, group, info.serverMessageId,
                            lastChat ?: Chat(), info, old[info.chatId], true
                        )
                    }
                    ChatType.PRIVATE_CHAT.ordinal -> {
                        if (lastChat == null && info.serverMessageId.isEmpty()) continue
                        handleUserChatThread(
                            chatDao, info, info.serverMessageId,
                            lastChat ?: Chat(), old[info.chatId], true
                        )
                    }
                    else -> continue
                }
                threads.add(thread)
            } catch (t: Throwable) {
                LogUtil.info(LOG_TAG, "rebuildChatThreads()---   ${info.chatId} failed: ${t.message}")
            }
        }
        threads.sortWith(compareByDescending<ChatThread> { it.pinned }.then(ChatItemComparator))
        val set = ChatThreadSet(threads)
        chatThreadSet = set
        chatThreadMap = threads.associateBy { it.chatId }
        val unread = threads.count { it.hasUnread }
        RxBus.getInstance().post(ChatThreadChangedEvent(set))
        RxBus.getInstance().post(ChatTabChangedEvent(unread))
    }
}
