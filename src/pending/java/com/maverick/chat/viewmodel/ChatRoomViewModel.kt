/*
 * Holds the state and actions behind one chat room screen, which is a private, group or profile
 * chat as chosen by comparing chatIdInfo.dayNumber with ChatType. Outgoing messages are built as
 * request objects, pointed at the room with setTarget, and handed to the repository's sendRequest,
 * and most sends then log an analytics event for the room type. Reads come from the local database
 * through the repository's DAOs, while group members, messages and read status go through
 * repository calls, often on launchIO coroutines. As a DefaultLifecycleObserver it tracks resume
 * flags and sends input-end and read requests when the screen stops or is destroyed. LiveData
 * fields are set with setValue on the main thread and postValue elsewhere.
 */
package com.maverick.chat.viewmodel

import account.CurrentUserProvider
import analytics.AnalyticsLogger
import analytics.ChatEventReporter
import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.luck.picture.lib.entity.LocalMedia
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.event.group.NeedRefreshGroupListEvent
import com.maverick.base.kotlin_ext.launchSuspend
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.repository.ChatRepository
import com.maverick.common.group.manager.GroupAdminManager
import com.maverick.common.profile.repository.followRepository
import com.maverick.lobby.R
import core.chatRepository
import core.fetchRelationship
import core.groupRepository
import events.ChatEvent
import com.maverick.chatd.viewmodel.ChatRoomViewModelFactory
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import observer.VisitorObserver
import request.BaseChatRequest
import request.ChatRequest
import request.GifImageRequest
import request.ImageRequest
import request.InputEndRequest
import request.InputStatusRequest
import request.MediaRequest
import request.StickerRequest
import request.TextRequest
import request.VideoRequest
import com.maverick.base.component.ApiResult
import session.ChatIdInfo
import com.maverick.base.util.ViewUtils
import tracking.ChatReporter
import toast.ToastHelper

/**
 * The application defaults to the app context held by AppContextHolder, and the repository
 * defaults to chatRepository(), so callers usually pass only the chat id info and the intent.
 */
class ChatRoomViewModel(
    val chatIdInfo: ChatIdInfo,
    val roomIntent: ChatRoomIntent,
    application: Application = AppContextHolder.get() as Application,
    val repo: ChatRepository = chatRepository()
) : BaseViewModel(application), DefaultLifecycleObserver {

    /**
     * The fetch path replaces this reference with a new list instead of changing the old one, so a
     * reader holding the previous list never sees it change while it is being read.
     */
    @Volatile
    var cachedMembers: MutableList<LobbyProto.UserPB> = ArrayList()
    var userList: MutableList<LobbyProto.UserPB> = ArrayList()
    /**
     * Starts at 0, so the first time getGroupMemberList runs the elapsed time is far above 30
     * seconds and the network is always asked.
     */
    var memberListFetchTime: Long = 0
    val stickerLiveData = MutableLiveData<Sticker>()
    val userLiveData = MutableLiveData<LobbyProto.UserPB>()
    var groupInfoLiveData: LiveData<Group>? = null
    var privateUserInfo: LiveData<User>? = null
    var isNetworkAvailable = false
    /**
     * Despite its name, it is set to the time the last typing status was sent, and set back to 0
     * when typing is cancelled.
     */
    var lastMessageFetchTime = 0L
    /**
     * Used as the page size for the single group member request, which always starts at offset 0.
     */
    val pageSize: Int = 500
    var isSyncing = false
    var isActive = false

    var groupLiveData = MutableLiveData<Group>()
    val groupPrivacyLiveData = MutableLiveData<Boolean>()

    var userProfileLiveData = MutableLiveData<LobbyProto.UserPB>()
    val followStatusLiveData = MutableLiveData<Boolean>()
    val blockStatusLiveData = MutableLiveData<Boolean>()
    var targetUserLiveData = MutableLiveData<LobbyProto.UserPB>()


    var isBlockedPrivateChat = false
    var isGroupChatResumed = false
    var isProfileChatResumed = false

    val muteStatusLiveData = MutableLiveData<Boolean>()

    var inputText = ""
    /**
     * Declared above the init block on purpose, because Kotlin runs property initializers and init
     * blocks in source order and init calls loadGroupAdmins, which needs this set to exist
     * already.
     */
    val groupAdminIds = mutableSetOf<String>()
    var isFirstLoad = true

    init {
        // Private chats use the room id as the other user's id, so the block check and the user
        // lookup below both use roomId.
        isBlockedPrivateChat = isPrivateChat() && UserManager.isBlocked(chatIdInfo.roomId)
        if (isPrivateChat()) {
            val targetUserId = chatIdInfo.roomId
            // When you open a chat with yourself, this LiveData holds a single snapshot of the
            // current user. For anyone else, it follows the user's row in the database.
            privateUserInfo = if (UserManager.isCurrentUser(targetUserId)) {
                MutableLiveData(UserManager.currentUser())
            } else {
                repo.database.userDao().observeUser(targetUserId)
            }
        }
        // Group privacy and admin ids are loaded at construction, so isGroupPublic and
        // groupAdminIds hold values before the screen first reads them.
        if (isGroupChat()) {
            loadGroupPrivacy()
            loadGroupAdmins()
        }
    }

    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 将指定会话标记为已读。
     */
    fun clearChatUnread() {
        // Only the local chat row is changed here. No read request goes to the server, which
        // sendReadChatRequest does.
        val id = chatIdInfo.chatId
        repo.database.chatDao().clearUnread(id)
    }

    /**
     * 删除发送失败的消息条目。
     *
     * @param chat 需要删除的 [Chat]。
     */
    fun deleteFailChat(chat: Chat) {
        try {
            // The ChatEvent is posted before the rows are deleted, so listeners hear about the
            // removal first. The pending-message row is matched by client message id, and an empty
            // string is used when that id is null.
            launchSuspend({
                RxBus.get().subject.onNext(ChatEvent(chat, 2))
                repo.database.chatDao().delete(chat)
                repo.database.pendingMessageDao().deleteByClientId(chat.messageIdClient ?: "")
            }, null)
        } catch (e: Throwable) {
            Logger.log(TAG, "deleteFailChat()---  Exception = ${e.message}")
        }
    }

    /**
     * 从网络接口批量拉取消息列表。
     */
    suspend fun fetchChatMessages(
        lastId: String, forward: Boolean, limit: Int
    ): ApiResult<LobbyProto.MessageList> {
        // Runs the network call on the IO dispatcher. Here lastId and forward give the paging
        // position and direction, and limit caps the batch size.
        return withContext(Dispatchers.IO) {
            chatRepository().fetchMessages(
                chatIdInfo.chatId,
                lastId,
                limit,
                forward
            )
        }
    }

    /**
     * 关注目标用户。
     *
     * @param context 上下文。
     * @param confirmed 是否已确认。
     * @param onFollowTipDialogClickNo “再想想”回调。
     */
    fun followUser(context: Context, confirmed: Boolean, onFollowTipDialogClickNo: () -> Unit) {
        // The follow result goes to a closure that holds the context, this view model and the
        // "think again" callback, and launch's second argument handles errors.
        launch({
            followRepository.follow(
                chatIdInfo.roomId,
                confirmed = confirmed,
                oneKeyFollowTo = { },
                onResult = ChatRoomViewModelFollowUserClosure2x2(
                    context,
                    this@ChatRoomViewModel,
                    onFollowTipDialogClickNo
                )
            )
        }, ChatRoomViewModelFollowUserClosure3())
    }

    /**
     * 获取指定序列号之前的历史消息列表。
     *
     * @return 包含历史消息的列表。
     */
    fun getChatMessagesBefore(fromSequence: Long): List<Chat> {
        // Reads straight from the DAO on the calling thread with no coroutine, so the caller
        // chooses the thread.
        val id = chatIdInfo.chatId
        return repo.database.chatDao().getChatsBefore(
            id,
            fromSequence
        )
    }

    /**
     * 获取群聊公开状态是否开启。
     *
     * @return `true` 表示群聊为公开。
     */
    fun isGroupPublic() = !(groupPrivacyLiveData.value == false)

    /**
     * Returns a new LiveData each call, filled from the cache or, on a network fetch, later. With
     * isRefresh and a non-empty cache it returns a copy of the cache at once. Otherwise a cache
     * less than 30 seconds old is reused, and only then is the first page of members fetched.
     */
    fun getGroupMemberList(isRefresh: Boolean): MutableLiveData<List<LobbyProto.UserPB>> {
        val result = MutableLiveData<List<LobbyProto.UserPB>>()
        if (isRefresh && cachedMembers.isNotEmpty()) {
            // A copy is handed out so that callers changing the list cannot change cachedMembers.
            val newList = ArrayList<LobbyProto.UserPB>(cachedMembers)
            if (ViewUtils.isMainThread()) result.value = newList else result.postValue(
                newList
            )
            return result
        }
        val now = System.currentTimeMillis()
        // Example: fetched at 1,000,000 ms and asked again at 1,020,000 ms gives 20,000, which is
        // in range, so the cache is used. If the clock goes backwards, the value is negative and a
        // fetch happens.
        val lastSyncItem = now - memberListFetchTime
        // 距上次拉取不足 30 秒时直接返回缓存
        if (lastSyncItem in 0..30_000) {
            val newList = ArrayList<LobbyProto.UserPB>(cachedMembers)
            if (ViewUtils.isMainThread()) result.value = newList else result.postValue(
                newList
            )
            return result
        }
        launchIO({
            val res = groupRepository().getGroupMembers(
                chatIdInfo.roomId,
                pageSize,
                0
            )
            if (res is ApiResult.Success) {
                val data = res.data
                // The server's moreData flag is stored so that callers know the list may be only
                // the first 500 members.
                hasMoreMembers = data.moreData
                val list = data.userGroupsList
                val users =
                    ArrayList<LobbyProto.UserPB>(list.map {it.user })
                cachedMembers = ArrayList(users)
                memberListFetchTime = System.currentTimeMillis()
                if (users.isNotEmpty()) {
                    if (!hasMoreMembers) {
                        // The member count is written back only when the first page holds every
                        // member, because only then does the list size equal the group's real
                        // size. For example, 120 members with moreData false gives a count of 120.
                        GroupManager.updateGroupMemberCount(chatIdInfo.roomId, cachedMembers.size)
                    }
                }
                if (ViewUtils.isMainThread()) result.value = users else result.postValue(users)
            } else if (res is ApiResult.Failure) {
                // On failure, the user sees a network error toast and observers get an empty list,
                // not nothing, so a loading state can end.
                ToastHelper.show(AppContextHolder.get(), AppContextHolder.get().getString(R.string.common_net_work_error));
                val empty = emptyList<LobbyProto.UserPB>()
                if (ViewUtils.isMainThread()) result.value = empty else result.postValue(empty)
            }
        }, ChatRoomViewModelGetGroupMemberListClosure2(result))
        return result
    }

    var hasMoreMembers = false

    /**
     * 判断当前会话是否为群聊。
     *
     * @return `true` 表示群聊。
     */
    fun isGroupChat() = ChatType.GROUP_CHAT.ordinal == chatIdInfo.dayNumber

    /**
     * 判断当前群组是否为私有状态。
     *
     * @return 私有群返回 `true`。
     */
    fun isPrivateGroup(): Boolean {
        val group = groupLiveData.value
        // Private means a privacy value of 1 on the Group last put in groupLiveData. A missing
        // group counts as not private, which makes the analytics below report "Public".
        return group?.privacy == 1
    }

    /**
     * 判断当前会话是否为私聊。
     *
     * @return `true` 表示私聊。
     */
    fun isPrivateChat() = ChatType.PRIVATE_CHAT.ordinal == chatIdInfo.dayNumber

    /**
     * 判断当前会话是否为用户资料形式的私聊。
     *
     * @return `true` 表示用户资料聊天。
     */
    fun isProfileChat() = ChatType.PROFILE_CHAT.ordinal == chatIdInfo.dayNumber

    override fun onDestroy(owner: LifecycleOwner) {
        // The resume flags are cleared here as well as in onStop. Typing is ended with an
        // input-end request so the other side stops showing the typing indicator.
        if (isGroupChat()) isGroupChatResumed = false
        if (isProfileChat()) isProfileChatResumed = false
        sendChatRequest(InputEndRequest())
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isGroupChat()) isGroupChatResumed = true
        if (isProfileChat()) isProfileChatResumed = true
        // Profile chats set their resume flag but never send a read request.
        if (!isProfileChat()) {
            sendReadChatRequest()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (isGroupChat()) isGroupChatResumed = false
        if (isProfileChat()) isProfileChatResumed = false
        sendChatRequest(InputEndRequest())
        // When the screen stops, the whole chat is marked read, and for groups the group's
        // last-message read state is updated. NeedRefreshGroupListEvent then asks group list
        // screens to reload.
        updateAllChatAsRead()
        if (isGroupChat()) {
            GroupManager.updateLastMessageReadStatus(
                chatIdInfo.roomId
            )
            RxBus.get().subject.onNext(NeedRefreshGroupListEvent(1))
        }
    }

    /**
     * 发送输入状态；取消时只重置记录的时间。
     */
    fun sendInputStatus(content: String = "", cancel: Boolean = false) {
        // Each call that is not cancelled sends one typing-status request with the given content
        // and records the send time in lastMessageFetchTime.
        if (!cancel) {
            val request: BaseChatRequest = InputStatusRequest()
            request.setTarget(chatIdInfo.dayNumber, chatIdInfo.roomId)
            request.content = content
            repo.sendRequest(request)
            lastMessageFetchTime = System.currentTimeMillis()
        } else {
            lastMessageFetchTime = 0L
        }
    }

    suspend fun sendChatRequestSuspend(chatItem: List<Chat>) {
        // Only saves the chats through the repository, and nothing is sent from here.
        repo.saveChats(chatItem)
    }

    fun sendGifMessage(sticker: Sticker) {
        val chat = StickerRequest()
        chat.setTarget(chatIdInfo.dayNumber,chatIdInfo.roomId)
        chat.sticker = sticker
        // The sticker request is always sent first. The analytics branches after it only report
        // the send and do not change it.
        repo.sendRequest(chat)//发送
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
            ChatReporter.onMessageSent(chatIdInfo.roomId)
            // For private chats, the relationship is looked up and passed to a closure wrapping
            // ChatEventReporter, which does the reporting.
            fetchRelationship(
                chatIdInfo.roomId,
                chatIdInfo.dayNumber,
                ChatRoomViewModelSendGifMessageClosure(ChatEventReporter)
            )
        } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
            val groupId = chatIdInfo.roomId
            val groupStatus = if(isPrivateGroup())"Private" else "Public"
            AnalyticsLogger.logEvent(
                "GroupChat_SendGIF",
                AnalyticsLogger.params(
                    "group_id" to groupId,
                    "group_status" to groupStatus
                )
            )
            Logger.log("groupChatSendGIFReport()---  groupId: $groupId  && group_status = $groupStatus")
        } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {
            val source = "Profile"
            // In a profile chat, leaving a message on your own profile is logged as "ToMyself".
            // Any other profile is logged as "ToFriend".
            val relationship =
                if(CurrentUserProvider.isCurrentUser(chatIdInfo.roomId)) "ToMyself" else "ToFriend"
            val userID = chatIdInfo.roomId
            val messageType = "GIF"
            AnalyticsLogger.logEvent(
                "Profile_LeaveMessage",
                AnalyticsLogger.params(
                    "source" to source,
                    "relationship" to relationship,
                    "userID" to userID,
                    "messageType" to messageType
                )
            )
            Logger.log("profileLeaveMessageReport()---   source = $source relationship = $relationship && userID = $userID && messageType = $messageType")
        }
    }

    /**
     * 发送多媒体消息，遍历多媒体列表，支持图片、视频。
     *
     * @param mediaList 要发送的本地媒体列表。
     */
    fun sendMediaMessage(mediaList: List<LocalMedia>) {
        // Each item is sent as its own request, in list order. An item with a positive duration is
        // treated as video and any other item as an image.
        for (item in mediaList) {
            if (item.duration > 0) {
                val path = item.realPath
                val width = item.width
                val height = item.height
                // Integer division by 1000 drops the remainder. For example, a duration of 2500
                // becomes 2 before toInt.
                val mediaDuration = item.duration / 1000
                Logger.log(TAG, "sendMediaMessage()---   视频  width * height = $width * $height  mediaDuration = $mediaDuration path = $path ")
                val chat = VideoRequest()
                chat.setTarget(chatIdInfo.dayNumber, chatIdInfo.roomId)
                chat.setVideo(
                    path,
                    width,
                    height,
                    mediaDuration.toInt()
                )
                repo.sendRequest(chat)
                if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
                    ChatReporter.onMessageSent(chatIdInfo.roomId)
                    // The relationship code maps 1, 2 and 3 to follower, followee and friend, and
                    // any other value to "ToStranger".
                    val relationship2 = AppUserManager.getUser(chatIdInfo.roomId).relationship
                    val relationship = when (relationship2) {
                        1 -> "ToMyFollower"
                        2 -> "ToWhoIFollow"
                        3 -> "ToFriend"
                        else -> "ToStranger"
                    }
                    val receiverID = chatIdInfo.roomId
                    AnalyticsLogger.logEvent(
                        "Chat_SendVideo",
                        AnalyticsLogger.params(
                            "relationship" to relationship,
                            "receiverID" to receiverID
                        )
                    )
                    Logger.log("chatSendVideoReport()---   relationship = $relationship -- receiverID = $receiverID")
                } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
                    val groupId = chatIdInfo.roomId
                    val groupStatus = if(isPrivateGroup())"Private" else "Public"
                    AnalyticsLogger.logEvent(
                        "GroupChat_SendVideo",
                        AnalyticsLogger.params(
                            "group_id" to groupId,
                            "group_status" to groupStatus
                        )
                    )
                    Logger.log("groupChatSendVideoReport()---  groupId: $groupId  && group_status = $groupStatus")
                } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {
                    val source = "Profile"
                    val relationship =
                        if(CurrentUserProvider.isCurrentUser(chatIdInfo.roomId)) "ToMyself" else "ToFriend"
                    val userID = chatIdInfo.roomId
                    val messageType = "Video"
                    AnalyticsLogger.logEvent(
                        "Profile_LeaveMessage",
                        AnalyticsLogger.params(
                            "source" to source,
                            "relationship" to relationship,
                            "userID" to userID,
                            "messageType" to messageType
                        )
                    )
                    Logger.log(
                        "profileLeaveMessageReport()---   source = $source relationship = $relationship && userID = $userID && messageType = $messageType"
                    )
                }
            } else {
                val path = item.realPath
                val width = item.width
                val height = item.height
                // The MIME type is compared without regard to case, so "IMAGE/GIF" also counts as
                // a GIF. A null MIME type means a plain image.
                val isGif = item.mimeType?.uppercase() == "image/gif".uppercase()
                Logger.log(TAG, "sendMediaMessage()---   图片  isGif = $isGif && width * height = $width * $height path = $path ")
                // Both branches set chat to a MediaRequest subtype before setting the target, so
                // the shared send call below works for either one.
                val chat: MediaRequest
                if (isGif) {
                    val gifRequest = GifImageRequest()
                    chat = gifRequest
                    chat.setTarget(
                        chatIdInfo.dayNumber,
                        chatIdInfo.roomId
                    )
                    gifRequest.setImage(path, width, height)
                } else {
                    val imageRequest = ImageRequest()
                    chat = imageRequest
                    chat.setTarget(
                        chatIdInfo.dayNumber,
                        chatIdInfo.roomId
                    )
                    imageRequest.setImage(path, width, height)
                }
                repo.sendRequest(chat)
                if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
                    ChatReporter.onMessageSent(chatIdInfo.roomId)
                    val relationship2 = AppUserManager.getUser(chatIdInfo.roomId).relationship
                    val relationship = when (relationship2) {
                        1 -> "ToMyFollower"
                        2 -> "ToWhoIFollow"
                        3 -> "ToFriend"
                        else -> "ToStranger"
                    }
                    val receiverID = chatIdInfo.roomId
                    AnalyticsLogger.logEvent(
                        "Chat_SendPhoto",
                        AnalyticsLogger.params(
                            "relationship" to relationship,
                            "receiverID" to receiverID
                        )
                    )
                    Logger.log("chatSendPhotoReport()---   relationship = $relationship -- receiverID = $receiverID")
                } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
                    val groupId = chatIdInfo.roomId
                    val groupStatus = if(isPrivateGroup())"Private" else "Public"
                    AnalyticsLogger.logEvent(
                        "GroupChat_SendPhoto",
                        AnalyticsLogger.params(
                            "group_id" to groupId,
                            "group_status" to groupStatus
                        )
                    )
                    Logger.log("groupChatSendPhotoReport()---  groupId: $groupId  && group_status = $groupStatus")
                } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {
                    val source = "Profile"
                    val relationship =
                        if(CurrentUserProvider.isCurrentUser(chatIdInfo.roomId)) "ToMyself" else "ToFriend"
                    val userID = chatIdInfo.roomId
                    val messageType = "Photo"
                    AnalyticsLogger.logEvent(
                        "Profile_LeaveMessage",
                        AnalyticsLogger.params(
                            "source" to source,
                            "relationship" to relationship,
                            "userID" to userID,
                            "messageType" to messageType
                        )
                    )
                    Logger.log(
                        "profileLeaveMessageReport()---   source = $source relationship = $relationship && userID = $userID && messageType = $messageType"
                    )
                }
            }
        }
    }

    /**
     * 为请求设置当前会话目标并发送。
     *
     * @param request 请求体。
     */
    fun sendChatRequest(request: ChatRequest) {
        (request as BaseChatRequest).setTarget(
            chatIdInfo.dayNumber,
            chatIdInfo.roomId
        )
        // The request must really be a BaseChatRequest, or the cast above throws
        // ClassCastException before anything is sent.
        repo.sendRequest(request)
    }

    /**
     * 发送会话已读请求。
     */
    fun sendReadChatRequest() {
        launchIO({
            // The read request runs on an IO coroutine, and any failure goes to the closure passed
            // as the second argument.
            repo.sendReadRequest(chatIdInfo.chatId)
        }, ChatRoomViewModelSendReadChatRequestClosure2())
    }

    /**
     * 发送文本消息。
     *
     * @param param 待发送的文本消息。
     */
    fun sendTextMessage(param: TextRequest, source: String) {
        sendChatRequest(param)
        // Only the profile branch uses msgRelationship. The private branch logs its own mapped
        // value, and the group branch logs none.
        var msgRelationship = "ToFriend"
        if (chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.value) {
            ChatReporter.onMessageSent(chatIdInfo.roomId)
            val relationship2 = AppUserManager.getUser(chatIdInfo.roomId).relationship
            val relationship = when (relationship2) {
                1 -> "ToMyFollower"
                2 -> "ToWhoIFollow"
                3 -> "ToFriend"
                else -> "ToStranger"
            }
            msgRelationship = relationship
            val receiverID = chatIdInfo.roomId
            AnalyticsLogger.logEvent(
                "Chat_SendText",
                AnalyticsLogger.params(
                    "relationship" to relationship,
                    "receiverID" to receiverID
                )
            )
            Logger.log("chatSendTextReport()---   relationship = $relationship -- receiverID = $receiverID")
        } else if (chatIdInfo.dayNumber == ChatType.GROUP_CHAT.value) {
            val groupId = chatIdInfo.roomId
            val groupStatus = if(isPrivateGroup())"Private" else "Public"
            AnalyticsLogger.logEvent(
                "GroupChat_SendText",
                AnalyticsLogger.params(
                    "group_id" to groupId,
                    "group_status" to groupStatus
                )
            )
            Logger.log("groupChatSendTextReport()---  groupId: $groupId  && group_status = $groupStatus")
        } else if (chatIdInfo.dayNumber == ChatType.PROFILE_CHAT.value) {
            if (CurrentUserProvider.isCurrentUser(chatIdInfo.roomId)) {
                msgRelationship = "ToMyself"
            }
            val userID = chatIdInfo.roomId
            val messageType = "Text"
            // Only here is the caller's source used, whereas the GIF and media paths always log
            // "Profile".
            AnalyticsLogger.logEvent(
                "Profile_LeaveMessage",
                AnalyticsLogger.params(
                    "source" to source,
                    "relationship" to msgRelationship,
                    "userID" to userID,
                    "messageType" to messageType
                )
            )
            Logger.log("profileLeaveMessageReport()---   source = $source relationship = $msgRelationship && userID = $userID && messageType = $messageType")
        }
    }

    /**
     * 更新当前会话为全部已读状态。
     */
    fun updateAllChatAsRead() {
        launchIO({
            // Marks the whole chat read through the repository, off the main thread.
            repo.markAllRead(chatIdInfo.chatId)
        }, ChatRoomViewModelUpdateAllChatAsReadClosure2())
    }

    fun loadGroupAdmins() {
        // The set is cleared first, so reloading it swaps the admin ids for the current keys from
        // GroupAdminManager and never merges in old ones.
        groupAdminIds.clear()
        groupAdminIds.addAll(GroupAdminManager.getGroupAdminsById(chatIdInfo.roomId).keys)
    }


    /**
     * 获取本地数据库中的群组信息，并更新 LiveData。
     */
    fun observeGroup(owner: LifecycleOwner, group: Group?) {
        // Does nothing outside group chats. A group passed in goes straight into groupLiveData.
        // Without one, the database row is observed through a VisitorObserver holding this view
        // model.
        if (isGroupChat()) {
            if (group == null) {

                val liveData = repo.database.groupDao().observeGroup(chatIdInfo.roomId)
                groupInfoLiveData?.removeObservers(owner)
                groupInfoLiveData = liveData
                // The owner's observers are removed from both the previously stored LiveData and
                // the new one, so repeated calls with the same owner keep a single observer.
                liveData?.removeObservers(owner)
                groupInfoLiveData?.observe(
                    owner , VisitorObserver(this)
                )
            } else {
                if (ViewUtils.isMainThread()) groupLiveData.value = group else groupLiveData.postValue(
                    group
                )
            }
        }
    }

    /**
     * 加载群聊隐私状态，更新 LiveData。
     */
    fun loadGroupPrivacy() {
        // Reads the public flag from GroupManager at call time, and it is not observed later. To
        // pick up changes, call this again.
        val isPublic = GroupManager.isGroupPublic(
            chatIdInfo.roomId
        )
        if (ViewUtils.isMainThread()) {
            groupPrivacyLiveData.setValue(isPublic)
        } else {
            groupPrivacyLiveData.postValue(isPublic)
        }
    }

    companion object {
        @JvmStatic
        fun obtainViewModel(storeOwner: ViewModelStoreOwner,chatIdInfo: ChatIdInfo, roomIntent: ChatRoomIntent): ChatRoomViewModel {
            val factory: ViewModelProvider.Factory = ChatRoomViewModelFactory(chatIdInfo, roomIntent)

            val modelClass = ChatRoomViewModel::class.java
            // Local and anonymous classes have no canonical name, so this throws in that case
            // instead of building a bad key.
            val canonicalName = modelClass.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

            val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
            return ViewModelProvider(storeOwner.viewModelStore, factory)[key, modelClass]
        }
    }
}
