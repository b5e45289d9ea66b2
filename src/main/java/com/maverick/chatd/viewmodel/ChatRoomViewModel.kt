/*
 * Holds the state and actions of one chat screen, which chatIdInfo identifies by its dayNumber
 * (the kind of chat) and roomId. Outgoing messages are built as param objects and handed to
 * repo.sendMsgTask, and most kinds then log a per-kind analytics event. Stored messages come from
 * the DAOs on repo.db, older pages from the server through fetchChatMessages, and group data from
 * GroupModule and the group repository. Member lists and member searches keep their pages in
 * mutable fields and ask for the next page at an offset equal to what is already held, returning a
 * fresh LiveData on every call. Lifecycle callbacks send read receipts on resume and a user-left
 * param on stop and destroy.
 */
package com.maverick.chatd.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.chat.format.ChatRoomRef
import app.chat.format.ChatUtil
import com.maverick.base.AppConfig
import com.maverick.base.cache.ExceptionLog
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupRepositoryFactory
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.MainThreadDecide
import com.maverick.base.kotlin_ext.runInBackground
import com.maverick.base.kotlin_ext.runInBackgroundCatching
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.manager.user.repository.UserUpdateRepository
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.thirdparty.amplitude.GroupAmp
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.common.profile.repository.getFollowRepository
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.mtask.param.BaseChatParam
import com.maverick.mtask.param.BaseParam
import com.maverick.mtask.param.GifChatParam
import com.maverick.mtask.param.TextChatParam
import com.maverick.mtask.param.TypingChatParam
import com.maverick.mtask.param.UserLeftChatParam
import com.maverick.mtask.param.VoiceChatParam
import app.event.AtMessageEvent
import room.status.RoomStatusText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ProtoMapper
import report.RelationshipReporter
import toast.ToastUtils
import app.chat.isSpecialUserType
import java.util.ArrayList
import kotlin.math.abs

/**
 * ViewModel for the chat room screen.
 */
class ChatRoomViewModel(
    val chatIdInfo: ChatRoomRef,
    val roomIntent: ChatEntity,
    application: Application = AppContextHolder.appContext as Application,
    val repo: ChatRepository = createChatRepository()
) : BaseViewModel(application) {

    companion object {

        /**
         * Builds the ViewModel through ViewModelProvider, so the owner's store keeps one instance
         * for this class: a second call on the same owner returns the first instance and ignores
         * the new chatIdInfo and roomIntent.
         */
        fun create(
            viewModelStoreOwner: ViewModelStoreOwner,
            chatIdInfo: ChatRoomRef,
            roomIntent: ChatEntity
        ): ChatRoomViewModel {
            return ViewModelProvider(
                viewModelStoreOwner,
                ChatRoomViewModelFactory(chatIdInfo, roomIntent)
            )[ChatRoomViewModel::class.java]
        }
    }

    /**
     * Flags and cursors below are plain fields read and written by the screen; only the LiveData
     * ones notify observers.
     */
    val loadingState = MutableLiveData<Boolean>()
    var isSearching = false

    var firstLoad = true

    var lastChatId = "-1"
    val chatList = ArrayList<Chat>()

    /**
     * Bitmap cache sized by the argument 50; it is emptied in onDestroy so the bitmaps do not
     * outlive the screen.
     */
    val chatCache = BitmapCache<String>(50)
    var sendingChatLiveData = MutableLiveData<Chat>()
    var failedChatLiveData = MutableLiveData<Chat>()
    var sendingFlagLiveData = MutableLiveData<Boolean>()

    val followState = MutableLiveData<Boolean>()
    var pendingFetch = false

    /** Set when the chat must close (its group was dismissed) while the page was not resumed. */
    var pendingClose = false

    /**
     * Time of the last typing notice sent, in epoch milliseconds; sendTypingStatus sets it and a
     * cancel resets it to 0.
     */
    var lastTypingTime = 0L

    // 每页获取 50 条数据
    val pageSize = 50
    /**
     * Epoch milliseconds of the last successful member fetch; getGroupMemberList serves the held
     * list instead of a request within 30 seconds of it, and 0 means no fetch yet.
     */
    var lastGroupMembersFetchTime = 0L
    /**
     * getGroupMemberList replaces this list from an IO coroutine, so the reference is volatile to
     * make the new list visible to the main thread.
     */
    @Volatile
    var groupMembers = mutableListOf<LobbyProto.UserPB>()
    /**
     * Server flag from the last member page; getGroupMemberListNextPage updates it on each page.
     */
    var groupMembersHasMore = false

    //群成员搜索（支持分页）
    var searchMembers = mutableListOf<LobbyProto.UserPB>()
    /**
     * Server flag from the last search page; both search methods overwrite it.
     */
    var searchHasMore = false

    var isUserLoaded = false
    /**
     * The DAO-backed group source observeGroup subscribes to; kept so its old observers can be
     * removed before a new source is created.
     */
    var groupSource: androidx.lifecycle.LiveData<Group?>? = null
    var groupLiveData: MutableLiveData<Group> = MutableLiveData()

    var isPrivateNotice: Boolean = false

    var userLiveData: LiveData<User?>? = null
    var userPbLiveData: MutableLiveData<LobbyProto.UserPB?> = MutableLiveData()
    val userLiveDataGuest = MutableLiveData<Boolean?>()
    var memberLiveData = MutableLiveData<LobbyProto.UserPB?>()


    var draftText = ""

    /** Whether the voice message now playing had been played before; decides auto-advance. */
    var currentMediaRead = false

    /**
     * Ids of the group's admins, filled by loadGroupAdminIds from the group service map's keys.
     */
    val groupAdminIds = mutableSetOf<String>()


    init {
        // Only a private chat whose roomId is the local user counts as the chat with oneself.
        isPrivateNotice = isPrivateChat() && AccountManager.isLocalUser(chatIdInfo.roomId)

        if (isPrivateChat()) {
            // For the current user a LiveData holding one snapshot of that user is used, so later
            // changes to the current user are not pushed here; any other user is observed from the
            // user table.
            userLiveData = if (AccountManager.isCurrentUserId(chatIdInfo.roomId)) {
                MutableLiveData(AccountManager.getCurrentUser())
            } else {
                repo.db.userDao().observeUserById(chatIdInfo.roomId)
            }
        }

        // Admin ids are loaded synchronously while the ViewModel is built, so they are ready
        // before the screen first reads them.
        if (isGroupChat()) {
            loadGroupAdminIds()
        }
    }

    /**
     * 发送输入中状态
     */
    fun sendTypingStatus(text: String = "", isCancel: Boolean = false) {
        // A cancel sends nothing; it only clears the typing timestamp.
        if (isCancel) {
            lastTypingTime = 0
        } else {
            // Each call sends a typing notice with the current text and stamps lastTypingTime.
            val retTyping = TypingChatParam()
            retTyping.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
            retTyping.text = text
            this.repo.sendMsgTask(retTyping)
            this.lastTypingTime = System.currentTimeMillis()
        }
    }

    /** The repository this chat reads and sends through. */
    val repository: ChatRepository
        get() = repo

    /** Set to true to have the list redraw all rows. */
    val chatListLiveData = MutableLiveData<Boolean>()

    /** Whether the sticker panel is open over this chat. */
    var stickerPanelVisible = false

    /** Set when a message in the group chat asks to join the group's live room. */
    val chatJoinRoomEvent = MutableLiveData<Boolean>()

    /** Whether I blocked the user of this private chat. */
    val isChatBlocked = MutableLiveData<Boolean>()

    /** While true, a long press on a message opens no menu (the chat is blocked). */
    val isPopMenuDisabled = MutableLiveData<Boolean>()

    /** Whether the chat's top card is collapsed to its small form. */
    val topCollapsed = MutableLiveData<Boolean>()

    /** The messages last loaded into the list, oldest first. */
    val chatMessages: List<Chat>
        get() = chatList

    /** The chat with oneself always shows the large top card. */
    fun shouldShowMaxTop(): Boolean = isPrivateNotice

    /** The newest [limit] stored messages of this chat, oldest first. */
    fun queryLocalChats(limit: Int): List<Chat> {
        // The DAO page is reversed here, whereas queryChats returns the same DAO page without
        // reversing.
        return repo.db.chatDao().queryPageByOwner(chatIdInfo.chatId, limit).reversed()
    }

    /** Messages of this chat still being sent, oldest first. */
    fun queryPendingChats(): List<Chat> {
        // Pending sends live in a map shared by all chats in ChatUtil, so they are filtered to
        // this chatId and ordered by sendAt.
        return ChatUtil.pendingChats.values
            .filter { it.chatId == chatIdInfo.chatId }
            .sortedBy { it.sendAt }
    }

    /** Stores messages fetched from the server. */
    suspend fun saveOnlineUserChats(chatList: List<Chat>) {
        // Suspends on the repository write; saveOnlineUserChatsInDb below does the same write
        // without suspending by moving it to a background task.
        repo.saveOnlineUserChatsInDb(chatList)
    }

    fun saveOnlineUserChatsInDb(chatList: List<Chat>) {
        runInBackground({
            repo.saveOnlineUserChatsInDb(chatList)
        })
    }

    /**
     * 触发群成员搜索分页
     * @param q 搜索关键字
     * @return 搜索结果 LiveData
     */
    fun searchGroupMemberNextPage(q: String): LiveData<List<LobbyProto.UserPB>> {
        val liveData = MutableLiveData<List<LobbyProto.UserPB>>()

        launch({
            val repo = GroupRepositoryFactory.createGroupRepository()
            // The offset is the number of results already held, so with 40 held the next request
            // starts at 40.
            when (val result = repo.searchGroupMember(chatIdInfo.roomId, q, offset = searchMembers.size)) {
                is ApiResult.Success -> {
                    // moreData is stored before the empty check, so an empty last page still ends
                    // paging.
                    searchHasMore = result.data.moreData

                    if (result.data.personsList.isNotEmpty()) {
                        searchMembers.addAll(result.data.personsList)
                        // Posts searchMembers itself, not a copy, so later pages append to the
                        // same list the observer received.
                        postLive(liveData, searchMembers)
                    } else {
                        // 没有数据，返回空列表
                        postLive(liveData, emptyList())
                    }
                }
                is ApiResult.Failure -> {
                    postLive(liveData, emptyList())
                }
            }
        })
        return liveData
    }

    /**
     * 触发群成员搜索（第一页）
     * @param q 搜索关键字
     * @return 搜索结果 LiveData
     */
    fun searchGroupMemberOnce(q: String): LiveData<List<LobbyProto.UserPB>> {
        val liveData = MutableLiveData<List<LobbyProto.UserPB>>()
        launch({
            val repo = GroupRepositoryFactory.createGroupRepository()
            // A first search always starts at offset 0 and clears earlier results before adding
            // the new ones.
            when (val result = repo.searchGroupMember(chatIdInfo.roomId, q, 0)) {
                is ApiResult.Success -> {
                    searchHasMore = result.data.moreData
                    searchMembers.clear()
                    if (result.data.personsList.isNotEmpty()) {
                        searchMembers.addAll(result.data.personsList)
                        postLive(liveData, searchMembers)
                    } else {
                        // 没有数据，返回空列表
                        postLive(liveData, emptyList())
                    }

                }
                is ApiResult.Failure -> {
                    // A failed request reports an empty list and leaves searchMembers and
                    // searchHasMore as they were.
                    postLive(liveData, emptyList())
                }
            }
        })

        return liveData
    }

    /**
     * 发送 gif 信息
     */
    fun sendGifMessage(sticker: Sticker) {
        val retGifParam = GifChatParam()
        retGifParam.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
        retGifParam.setSticker(sticker)
        this.repo.sendMsgTask(retGifParam)
        // Private chats refresh interaction state and report through the relationship reporter,
        // group chats log an event with privacy label and member count, and profile chats log a
        // leave-message event marked ToMyself or ToFriend.
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
            InviteManager.refreshChatInteraction(chatIdInfo.roomId)
            RelationshipReporter.report(chatIdInfo.roomId, chatIdInfo.dayNumber, ChatRoomViewModelSendGifMessageClosure(ChatAmp))
        } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {

            val with = GroupAmp
            val id = chatIdInfo.roomId
            // isPrivateGroup reads groupLiveData, so before the group has loaded the label is the
            // one for false.
            val label = with.getRoomPrivacyLabel(isPrivateGroup())
            AmplitudeTracker.logEvent(
                "GroupChat_SendGIF", AmplitudeTracker.buildParams(
                    "group_id" to id,
                    "group_status" to label,
                    "numofpeople" to with.getGroupMemberCount(id)
                )
            )
            ContactsLogger.log("groupChatSendGIFReport()---  groupId: ", id, "  && group_status = ", label, GroupAmp.TAG)
        } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {
            //dot Profile
            ProfileAmp.reportProfileLeaveMessage("Profile", if (LoginUtil.isCurrentUser(chatIdInfo.roomId)) "ToMyself" else "ToFriend", chatIdInfo.roomId, "GIF")
        }
    }

    fun sendChatParam(retChatParam: BaseParam) {
        // The cast requires a BaseChatParam subtype; any other BaseParam throws ClassCastException
        // before anything is sent.
        val chatParam = retChatParam as BaseChatParam
        chatParam.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
        this.repo.sendMsgTask(retChatParam)
    }

    /**
     * 通知服务器已读
     */
    fun sendReadChatRequest() {
        // Runs on the IO dispatcher; the second closure receives failures.
        launchIO({
            repo.sentReadChatTask(chatIdInfo.chatId)
        }, ChatRoomViewModelSendReadChatRequestClosure2())
    }

    fun sendTextMessage(param: TextChatParam, source: String) {
        sendChatParam(param)
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
            InviteManager.refreshChatInteraction(chatIdInfo.roomId)
            // The relationship code picks the analytics label: 1 gives ToMyFollower, 2
            // ToWhoIFollow, 3 ToFriend, and any other value, 0 for example, ToStranger.
            var type = AppUserManager.getUserById(chatIdInfo.roomId, false).relationship
            var chatType = "ToFriend"
            when(type){
                1 -> {
                    chatType = "ToMyFollower"
                }

                2 -> {
                    chatType = "ToWhoIFollow"
                }

                3 -> {
                    chatType = "ToFriend"
                }

                else -> {
                    chatType = "ToStranger"
                }
            }
            ChatAmp.chatSendTextReport2(chatType, chatIdInfo.roomId, "")
        } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
            val with = GroupAmp
            val id = chatIdInfo.roomId
            val label = with.getRoomPrivacyLabel(isPrivateGroup())
            AmplitudeTracker.logEvent(
                "GroupChat_SendText", AmplitudeTracker.buildParams(
                    "group_id" to id,
                    "group_status" to label,
                    "numofpeople" to with.getGroupMemberCount(id)
                )
            )
            ContactsLogger.log("groupChatSendTextReport()---  groupId: ", id, "  && group_status = ", label, GroupAmp.TAG)
        } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {//dot Profile
            ProfileAmp.reportProfileLeaveMessage(source,if (LoginUtil.isCurrentUser(chatIdInfo.roomId)) "ToMyself" else "ToFriend",chatIdInfo.roomId,"Text")
        }
    }

    /**
     * Sends the recorded file as an audio message; a null duration leaves the param's own
     * mediaDuration in place.
     */
    fun sendVoiceMessage(filePath: String, duration: Int?) {
        val retVoiceParam = VoiceChatParam()
        retVoiceParam.setChatId(chatIdInfo.dayNumber, chatIdInfo.roomId)
        retVoiceParam.sourceFilePath = filePath
        retVoiceParam.lobbyMediaType = MediaType.AUDIO.value
        duration?.let {
            retVoiceParam.mediaDuration = it
        }
        this.repo.sendMsgTask(retVoiceParam)
        // Unlike the text and GIF senders, a voice message in a profile chat logs no event.
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
            InviteManager.refreshChatInteraction(chatIdInfo.roomId)
            RelationshipReporter.report(chatIdInfo.roomId, chatIdInfo.dayNumber, ChatRoomViewModelSendVoiceAmpReportClosure(ChatAmp))
        } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
            val with = GroupAmp
            val id = chatIdInfo.roomId
            val label = with.getRoomPrivacyLabel(isPrivateGroup())
            AmplitudeTracker.logEvent(
                "GroupChat_SendVoice", AmplitudeTracker.buildParams(
                    "group_id" to id,
                    "group_status" to label,
                    "numofpeople" to with.getGroupMemberCount(id)
                )
            )
            ContactsLogger.log("groupChatSendVoiceReport()---  groupId: ", id, "  && group_status = ", label, GroupAmp.TAG)
        }
    }

    fun updateAllChatAsRead(isPin: Boolean) {
        // Both the work and the error handling are closures holding this ViewModel and the pin
        // flag.
        launchIO(
            ChatRoomViewModelUpdateAllChatAsReadClosure(this, isPin),
            ChatRoomViewModelUpdateAllChatAsReadClosure2()
        )
    }

    fun updateChat(chat: Chat) {
        // Writes the edited message back to the chat table on a background task; the closure
        // handles a failure.
        runInBackgroundCatching({
            repo.db.chatDao().update(chat)
        }, ChatRoomViewModelUpdateChatClosure2())
    }

    /**
     * 加载群、管理员ID列表
     */
    fun loadGroupAdminIds() {
        // Cleared first so a reload reflects admins that were removed.
        groupAdminIds.clear()
        groupAdminIds.addAll(GroupModule.service.getGroupAdminsByGroupId(chatIdInfo.roomId).keys)
    }

    /**
     * With a null group it subscribes to the database row through GroupObserver; with a group in
     * hand it publishes that group directly and no database read happens.
     */
    fun observeGroup(owner: LifecycleOwner, group: Group?) {
        if (!isGroupChat()) return

        if (group == null) {
            // Observers on the previous source are dropped first so repeated calls do not stack
            // observers for the same owner.
            groupSource?.removeObservers(owner)
            groupSource = repo.db.groupDao().observeById(chatIdInfo.roomId)

            groupSource?.observe(owner, GroupObserver(this))
        } else {

            // LiveData.setValue may only be called on the main thread, so other threads use
            // postValue, which delivers later.
            if (MainThreadDecide.isMainThread()) {
                groupLiveData.setValue(group)
            } else {
                groupLiveData.postValue(group)
            }
        }
    }

    fun updateSendingChat(chat: Chat) {
        runInBackgroundCatching({
            // An AtMessageEvent with value 2 is sent before the insert and one with value 0 after
            // it, so listeners see both sides of the write in that order.
            RxBus.getDefault().subject.onNext(AtMessageEvent(chat, 2))
            repo.db.chatDao().insert(chat)
            RxBus.getDefault().subject.onNext(AtMessageEvent(chat, 0))
        }, null)
    }

    fun deleteFailChat(chat: Chat) {
        try {
            runInBackground({
                // Sends the same value-2 event as updateSendingChat before deleting the failed
                // message and its cache key.
                RxBus.getDefault().subject.onNext(AtMessageEvent(chat, 2))
                repo.db.chatDao().delete(chat)
                repo.db.cacheKeyDao().removeById(chat.messageIdClient ?: "")
            })
        } catch (throwable: Throwable) {
            ExceptionLog.log(throwable, "deleteFailChat()---  Exception = ", TAG)
        }
    }

    suspend fun fetchChatMessages(lastId: String?, forward: Boolean, limit: Int): ApiResult<LobbyProto.MessageList> {
        return withContext(Dispatchers.IO) {
            // Uses a newly created repository rather than repo, on the IO dispatcher; forward and
            // limit pass straight through to the request.
            createChatRepository().fetchChatMessages(chatIdInfo.chatId, lastId ?: "", limit, forward)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        isGroupChat()
        isProfileChat()
        // The cache is emptied before the base class handles destroy.
        chatCache.cache.evictAll()
        super.onDestroy(owner)
        // A user-left param is sent after the base onDestroy, as it is in onStop.
        sendChatParam(UserLeftChatParam())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isGroupChat()
        isProfileChat()
        // Profile chats send no read receipt; every other kind sends one on each resume.
        if (!isProfileChat()) {
            sendReadChatRequest()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        isGroupChat()
        isProfileChat()
        super.onStop(owner)
        sendChatParam(UserLeftChatParam())

        // Everything is marked read only when the thread module still reports this chat as the
        // current one.
        if (ChatThreadModule.service.getChatThreadAction().getCurrentChatId() == chatIdInfo.chatId) {
            updateAllChatAsRead(false)
        }
    }

    fun followUser(
        context: Context,
        confirmed: Boolean,
        needReportAmp: Boolean,
        onFollowTipDialogClickNo: () -> Unit
    ) {
        // Follows the chat partner with source Chat; needReportAmp is passed as the refresh flag,
        // and the closures handle success, the follow-tip dialog and errors.
        launch({
            getFollowRepository().follow(
                userId = chatIdInfo.roomId,
                source = "Chat",
                followPopupDialogVerifiedCallback = confirmed,
                needRefreshPublicRoom = needReportAmp,
                onSuccess = ChatRoomViewModelFollowUserClosure2x1(this@ChatRoomViewModel),
                onShowFollowTipDialog = ChatRoomViewModelFollowUserClosure2x2(context, this@ChatRoomViewModel, onFollowTipDialogClickNo)
            )
        }, ChatRoomViewModelFollowUserClosure3())
    }

    /**
     * 查询本会话的本地消息
     *
     * @param limit 消息数量限制
     */
    fun queryChats(limit: Long): List<Chat> {
        // The Long limit is narrowed with toInt, so a value above Int.MAX_VALUE wraps.
        return repo.db.chatDao().queryPageByOwner(chatIdInfo.chatId, limit.toInt())
    }

    fun getGroupInfo() {
        // Only group chats fetch; a group seen in the last 3 minutes (180000 ms) is skipped, and
        // abs also skips a timestamp up to 3 minutes in the future. A group with no entry counts
        // as seen at 0 and is always fetched.
        if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.ordinal) {
            val nowTime = System.currentTimeMillis()
            val diffTime = nowTime - (RoomStatusText.lastSeenTimes[chatIdInfo.roomId] ?: 0L)
            if (abs(diffTime) < (3 * 60 * 1000)) {
                return
            }
            launch({
                GroupModule.service.fetchGroupInfo(
                    chatIdInfo.roomId,
                    ChatRoomViewModelGetGroupInfoClosure1x1(this@ChatRoomViewModel),
                    { }
                )
            })
        }
    }

    /**
     * Returns a fresh LiveData per call, answered from the held list or from the first page on the
     * server.
     */
    fun getGroupMemberList(isCache: Boolean): MutableLiveData<List<LobbyProto.UserPB>> {
        val liveData = MutableLiveData<List<LobbyProto.UserPB>>()

        // With isCache and a non-empty list a copy is returned at once with no request.
        if (isCache && groupMembers.size > 0) {
            val readCache = mutableListOf<LobbyProto.UserPB>()
            readCache.addAll(groupMembers)
            postLive(liveData, readCache)
            if (AppConfig.isDebug) {
                LogUtil.debugWithTag(TAG, "getGroupMemberList()---  MentionSearchController readCache size = ${readCache.size}")
            }
            return liveData
        }

        val timeDiff = System.currentTimeMillis() - lastGroupMembersFetchTime
        // Within 30 seconds of the last fetch the held list is returned, even when empty; a
        // negative difference after a clock change falls through to a request, and so does
        // lastGroupMembersFetchTime of 0.
        if (timeDiff in 0..30L * 1000) {
            val readCache = mutableListOf<LobbyProto.UserPB>()
            readCache.addAll(groupMembers)
            postLive(liveData, readCache)
            if (AppConfig.isDebug) {
                LogUtil.debugWithTag(TAG, "getGroupMemberList()---  MentionSearchController else read cache size ${readCache.size}")
            }
            return liveData
        }

        launchIO(
            block = {
                if (AppConfig.isDebug) {
                    LogUtil.debugWithTag(TAG, "getGroupMemberList()---  request online ")
                }
                val repo = GroupRepositoryFactory.createGroupRepository()

                when (val result = repo.groupGroupMemberList(chatIdInfo.roomId, offset = 0, limit = pageSize)) {
                    is ApiResult.Success -> {
                        groupMembersHasMore = result.data.moreData

                        // 数据返回之后从第一页开始缓存并且更新
                        val list = result.data.userGroupsList.map { it.user }.filter { it.uid.isNotBlank() }

                        // Members with a blank uid are dropped before being stored in the group
                        // service and replacing groupMembers.
                        GroupModule.service.addGroupMembersByGroupId(chatIdInfo.roomId, list.map { ProtoMapper.toUser(it) })
                        groupMembers = list.toMutableList()
                        lastGroupMembersFetchTime = System.currentTimeMillis()
                        // The member count is written only when this single page held every
                        // member, for example 12 members with moreData false.
                        if (list.isNotEmpty() && !groupMembersHasMore) {
                            GroupModule.service.updateGroupMembers(chatIdInfo.roomId, groupMembers.size)
                        }
                        if (AppConfig.isDebug) {
                            LogUtil.debugWithTag(TAG, "getGroupMemberList()---  MentionSearchController readCache size = ${list.size}")
                        }
                        postLive(liveData, list)
                    }
                    is ApiResult.Failure -> {
                        if (AppConfig.isDebug) {
                            LogUtil.debugWithTag(TAG, "getGroupMemberList()---  MentionSearchController failure ")
                        }
                        // A failed request shows a toast and posts an empty list; an exception
                        // goes to the error block, which also posts an empty list.
                        ToastUtils.show(
                            AppContextHolder.appContext,
                            AppContextHolder.appContext.getString(com.maverick.lobby.R.string.toast_insta_disconnect_fail)
                        )
                        postLive(liveData, emptyList())
                    }
                }
            },
            error = {
                if (AppConfig.isDebug) {
                    LogUtil.debugWithTag(TAG, "getGroupMemberList()---  MentionSearchController not readCache do nothing")
                }
                postLive(liveData, emptyList())
            }
        )

        return liveData
    }

    fun getGroupMemberListNextPage(): MutableLiveData<List<LobbyProto.UserPB>> {
        val liveData = MutableLiveData<List<LobbyProto.UserPB>>()

        launchIO(
            block = {

                val repo = GroupRepositoryFactory.createGroupRepository()

                when (val result = repo.groupGroupMemberList(chatIdInfo.roomId, offset = groupMembers.size, limit = pageSize)) {
                    is ApiResult.Success -> {
                        groupMembersHasMore = result.data.moreData

                        // Unlike the first page, members with a blank uid are kept here.
                        val list = result.data.userGroupsList.map { it.user }

                        // 上拉加载更多，只是累加并且更新
                        if (list.isNotEmpty()) {
                            // Only a non-empty page is appended and restarts the 30-second window
                            // of getGroupMemberList.
                            groupMembers.addAll(list)
                            lastGroupMembersFetchTime = System.currentTimeMillis()
                            if (list.isNotEmpty() && !groupMembersHasMore) {
                                GroupModule.service.updateGroupMembers(chatIdInfo.roomId, groupMembers.size)
                            }
                            // A copy is posted, so appending later does not change what the
                            // observer already received.
                            postLive(liveData, groupMembers.toList())
                        } else {
                            // 没有数据，返回空列表
                            postLive(liveData, emptyList())
                        }
                    }
                    is ApiResult.Failure -> {
                        ToastUtils.show(
                            AppContextHolder.appContext,
                            AppContextHolder.appContext.getString(com.maverick.lobby.R.string.toast_insta_disconnect_fail)
                        )
                        // On failure the held list is left as is; the closure handles exceptions.
                        postLive(liveData, emptyList())
                    }
                }
            },
            error = ChatRoomViewModelGetGroupMemberListNextPageClosure2(liveData)
        )

        return liveData
    }

    fun getUserInfo() {
        // Only private chats fetch the partner's profile; the closure handles the result.
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
            launch({
                UserUpdateRepository.fetchUserInfo("ChatRoomViewModel", chatIdInfo.roomId,
                    ChatRoomViewModelGetUserInfoClosure1x1(this@ChatRoomViewModel),
                    { })
            })
        }
    }

    fun isGroupChat(): Boolean {
        // Compares with the enum's ordinal, while the send methods compare with ChatType value.
        return ChatType.GROUP_CHAT.ordinal == chatIdInfo.dayNumber
    }

    fun isGuestOrFollowing(): Boolean {
        // True for a guest opened from roomIntent or when the stored user is of a special type.
        return roomIntent.isGuest || AppUserManager.getUserById(chatIdInfo.roomId, false).isSpecialUserType()
    }

    fun isPrivateGroup(): Boolean {
        // Privacy 1 marks a private group; with no group loaded the result is false.
        return groupLiveData.value?.privacy == 1
    }

    fun isPrivateChat(): Boolean {
        return ChatType.PRIVATE_CHAT.ordinal == chatIdInfo.dayNumber
    }

    fun isProfileChat(): Boolean {
        return ChatType.PROFILE_CHAT.ordinal == chatIdInfo.dayNumber
    }

    /**
     * Shared by the member and search methods so each may post from any thread.
     */
    private fun postLive(liveData: MutableLiveData<List<LobbyProto.UserPB>>, value: List<LobbyProto.UserPB>) {
        if (MainThreadDecide.isMainThread()) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }
}
