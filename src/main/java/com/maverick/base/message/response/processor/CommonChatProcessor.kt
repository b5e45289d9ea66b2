/*
 * Turns an incoming MQTT chat response into a stored Chat and the matching thread, friend and
 * event updates. process2 maps the response into chatParsed and flags whether this same client
 * sent it. It then routes by chat type to private, group, room or profile handling, and separately
 * publishes a sender update when subType is 5. The private, group and profile paths end in
 * persistChat. persistChat inserts the message or merges it with the stored row, then starts snap
 * or peek downloads or video pre-caching. Subclasses change the flow by overriding
 * isChatVisibleToUser, isPrivateUpdateAllowed and the open process and persist methods.
 */
package com.maverick.base.message.response.processor

import android.text.TextUtils
import app.chat.format.ChatUtil
import app.chat.isSpecialPbUserType
import app.event.AtMessageEvent
import app.event.HomeFollowingRefreshEvent
import event.UserUpdateEvent
import app.mapper.ChatMapper
import app.mapper.ProtoMapper
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.dao.ChatDao
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.User
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.modules.home.IHomeProvider
import com.maverick.base.player.VideoPreCacheManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.getContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import org.json.JSONException

open class CommonChatProcessor(
    response: LobbyProto.MQTTResponse,
) : ResponseProcessor(response) {

    /**
     * Looked up from the database singleton on every access rather than held in a field.
     */
    val chatDao: ChatDao
        get() = AppRoomDatabase.getInstance(getContext()).chatDao()

    /**
     * Also fetched from the module service on each access.
     */
    val chatThreadAction: ChatThreadAction
        get() = ChatThreadModule.service.getChatThreadAction()

    val fromUid: String
        get() = response.chat.fromUser.uid

    /**
     * Set by process2 or parseChat; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatParsed: Chat

    /**
     * Set to true in process2 when the response clientId equals this device's client id, marking
     * an echo of a message this client sent; nothing here sets it back to false.
     */
    var mySentByThisClientId: Boolean = false

    /**
     * Fills chatParsed from the response for subclasses that handle the message without the
     * common flow; once parsed it is kept.
     */
    fun parseChat() {
        if (!this::chatParsed.isInitialized) {
            chatParsed = ChatMapper.fromMqttResponse(response, null, false)
        }
    }

    fun isRepublish(): Boolean = response.chat.republish

    fun getClientId(): String = response.clientId ?: ""

    /**
     * persistChat uses this so snap and peek files are downloaded only for messages from someone
     * else.
     */
    fun isFromOtherUser(): Boolean = fromUid != UserManager.getCurrentUser().uid

    /**
     * Returns false only for TypingProcessor instances, which keeps typing signals out of the
     * thread updates and persistence that check it.
     */
    open fun isChatVisibleToUser() = this !is TypingProcessor

    open fun isPrivateUpdateAllowed() = this !is TypingProcessor

    @Throws(JSONException::class)
    override suspend fun process2(message: String) {
        val sentByMe = LoginUtil.isCurrentUser(fromUid)
        val myClientId = UserManager.getClientId()
        if (myClientId == getClientId()) {
            this.mySentByThisClientId = true
        }

        // Maps again even if parseChat already filled the field, so this response always replaces
        // any earlier value.
        val chatParsed = ChatMapper.fromMqttResponse(response, null, false)
        this.chatParsed = chatParsed

        val chatId = this.chatParsed.chatId
        val messageIdServer = this.chatParsed.messageIdServer ?: ""
        val chat = response.chat
        LogUtil.debugWithTag(
            "CommonChatProcessor",
            "===============================收到 CommonChatProcessor 消息 start message_id = ${chat.messageId} mySentByThisClientId = $mySentByThisClientId start===================================\nmySentByThisClientId = $mySentByThisClientId \n $chat \n================================收到 CommonChatProcessor 消息 end message_id = ${chat.messageId} mySentByThisClientId = $mySentByThisClientId end=================================="
        )

        // chatType holds a ChatType ordinal; other values get no type-specific handling, but the
        // subType check below still runs.
        if (chatParsed.chatType == ChatType.PRIVATE_CHAT.ordinal) {
            processPrivateChat(chatId, messageIdServer, sentByMe)
        } else if (chatParsed.chatType == ChatType.GROUP_CHAT.ordinal) {
            processGroupChat(chatId, messageIdServer, sentByMe)
        } else if (chatParsed.chatType == ChatType.ROOM_CHAT.ordinal) { // room chat
            // Room chats are only broadcast here; no thread update or persistChat call follows.
            RxBus.getDefault().subject.onNext(AtMessageEvent(this.chatParsed, 0, true, response.chat))
        } else if (chatParsed.chatType == ChatType.PROFILE_CHAT.ordinal) {
            processProfileChat()
        }

        // mark the sender's catch-up call as enabled
        if (response.chat.subType == 5) {
            // Copies the sender proto with a catch-up call marked enabled, whatever the chat type.
            val userPB =
                LobbyProto.UserPB.newBuilder(response.chat.fromUser)
                    .setCatchUpCall(
                        LobbyProto.CatchUpCallPB.newBuilder()
                            .setEnabled(true)
                            .build()
                    )
                    .build()
            RxBus.getDefault().subject.onNext(UserUpdateEvent(userPB))
        }
    }

    private suspend fun processProfileChat() {
        LogUtil.info(
            "CommonChatProcessor",
            "processProfileChat()---   come in  isChatVisibleToUser = ${isChatVisibleToUser()} moderationMsg = ${isRepublish()}"
        )
        // Skips an echo from this client unless this is a RoomActivityProcessor or a republish;
        // for example, a non-republished echo in a plain CommonChatProcessor is neither recorded
        // nor persisted.
        if (isChatVisibleToUser() && (!mySentByThisClientId || this is RoomActivityProcessor || isRepublish())) {
            // A republished message skips the friend bookkeeping below and is only persisted.
            if (!isRepublish()) {
                if (UserManager.isMe(chatParsed.roomId)) {
                    response.chat.typeValue == MessageType.MESSAGE_TYPE_ROOM_ACTIVITY.value
                } else {
                    // A roomId that is not my uid means another user's profile, so it becomes that
                    // friend's latest profile chat and the home following list is refreshed.
                    val service: IHomeProvider = HomeModule.getService()
                    service.recordFriendLastProfileChat(chatParsed.roomId, response.chat)
                    RxBus.getDefault().subject.onNext(HomeFollowingRefreshEvent("processProfileChat", true))
                }
            }
            persistChat()
        }
    }

    open suspend fun processPrivateChat(
        chatId: String,
        serverMessageId: String,
        sentByMe: Boolean
    ) {
        // Invalid only for an echo from this client in the private chat whose id is built from my
        // own uid.
        val isValidChat =
            if (mySentByThisClientId && chatParsed.chatId == ChatUtil.buildChatIdByType(
                    ChatType.PRIVATE_CHAT,
                    UserManager.getUid()
                )
            ) {
                false
            } else {
                true
            }

        // 更新朋友状态
        if (isPrivateUpdateAllowed()) {
            if (chatParsed.chatType == ChatType.PRIVATE_CHAT.ordinal) {
                val friendId = chatParsed.roomId
                var friend = AppUserManager.getCachedUser(friendId)
                if (friend == null) {
                    // With no cached user, a User holding only the uid gives updateUserForChat a
                    // target.
                    friend = User().apply {
                        uid = chatParsed.roomId
                    }

                    if (needsUserUpdate(friend)) {
                        AppUserManager.updateUserForChat(friend, chatParsed.fromUser)
                    }
                } else {
                    if (needsUserUpdate(friend)) {
                        AppUserManager.updateUserForChat(
                            friend,
                            chatParsed.fromUser
                        )
                    }
                }
            }
        }
        if (!isChatVisibleToUser() || !isValidChat) return

        // An incoming message that is already read uses the separate MyAddFriend update, which
        // takes no mine flag and no start time.
        if (!sentByMe && chatParsed.isRead) {
            LogUtil.info("CommonChatProcessor", "processPrivateChat()---  isRead = true")
            chatThreadAction.updateChatThreadServerMessageId4MyAddFriend(
                chatId,
                serverMessageId,
                chatParsed.messageType,
                "CommonChatProcessor"
            )

        } else {
            var isMineFinal = sentByMe
            var voiceChatStartTime = 0
            // Party-state system messages are never counted as mine. They carry the party start
            // time only when the response includes chat room data; otherwise the time stays 0.
            if (chatParsed.isPartyStateSystemMessage()) {
                if (response.hasChat() && response.chat.hasRoom()) {
                    voiceChatStartTime = response.chat.room.partyState.partyStartTime.toInt()
                }
                LogUtil.info(
                    "CommonChatProcessor",
                    "processPrivateChat()---  abacabacabac isPartyStateSystemMessage"
                )
                isMineFinal = false
            }
            LogUtil.info("CommonChatProcessor", "processPrivateChat()---  abacabacabac ")
            chatThreadAction.updateChatThreadServerMessageId(
                chatId,
                serverMessageId,
                chatParsed.messageType,
                isMineFinal,
                "",
                voiceChatStartTime,
                "CommonChatProcessor"
            )
        }

        if (chatParsed.isPartyStateSystemMessage()) {
            LogUtil.info(
                "CommonChatProcessor",
                "processPrivateChat()---   abacabacabac isPartyStateSystemMessage updatePartyState4MqttSystemMessage"
            )
            // Party-state messages also update the group module's party state from the raw
            // response.
            GroupModule.service.updatePartyState4MqttSystemMessage(response)
        }

        // Persists only after the thread has been updated.
        persistChat()
    }

    open suspend fun processGroupChat(
        chatId: String,
        serverMessageId: String,
        sentByMe: Boolean
    ) {
        if (!isChatVisibleToUser()) return
        // In group chats an echo from this client is dropped unless it is a republish.
        if (mySentByThisClientId && !isRepublish()) return

        // The group update, thread update and persistence all run inside the block handed to
        // GroupCacheManager.launchDbScope.
        GroupCacheManager.launchDbScope({
            if (!isRepublish()) {
                // 更新群信息
                GroupModule.service.updateGroupInfoForMyReceiveLastMsg(
                    ChatUtil.parseChatId(chatParsed.chatId).targetId,
                    chatParsed,
                    sentByMe
                )
            }

            // 如果消息不是我自己发送的，那么需要更新消息的文本
            if (!sentByMe) {
                // The mention text is set whenever atUsers is non-empty, whoever is listed there;
                // otherwise it stays empty.
                var mentioned: String = ""
                // Notify that you have been mentioned
                if (StringUtils.isNotEmpty(chatParsed.atUsers)) {
                    mentioned =
                        getContext().getString(com.maverick.lobby.R.string.groups_mentioned)
                }

                // 更新消息列表
                chatThreadAction.updateChatThreadServerMessageId(
                    chatId,
                    serverMessageId,
                    chatParsed.messageType,
                    sentByMe,
                    mentioned,
                    0,
                    "CommonChatProcessor"
                )
            }
            // Runs for every message that reaches this block, including my own.
            persistChat()
        })
    }

    open fun persistChat() {
        // 非登录用户不消息上来也不执行后续
        if (!LoginUtil.hasApiToken()) return
        // The server message id is the dedupe key: a hit means this message was delivered before.
        val chatDb = chatDao.findByGroup(chatParsed.messageIdServer!!)

        if (chatDb == null) {
            // A new row gets its generated id copied back, and the event is posted with 0; an
            // update posts it with 1.
            val id = chatDao.insert(chatParsed)
            chatParsed.id = id
            RxBus.getDefault().subject.onNext(AtMessageEvent(chatParsed, 0, true))
        } else {
            // Keeps the stored row id and every non-empty local media path or positive local size,
            // so a re-delivered message keeps files already downloaded. For example, a stored
            // widthLocal of 720 survives an incoming 0.
            chatParsed.id = chatDb.id
            if (!TextUtils.isEmpty(chatDb.imageLocal)) {
                chatParsed.imageLocal = chatDb.imageLocal
            }

            if (!TextUtils.isEmpty(chatDb.videoLocal)) {
                chatParsed.videoLocal = chatDb.videoLocal
            }

            if (!TextUtils.isEmpty(chatDb.rearVideoLocal)) {
                chatParsed.rearVideoLocal = chatDb.rearVideoLocal
            }

            if (!TextUtils.isEmpty(chatDb.rearCoverLocal)) {
                chatParsed.rearCoverLocal = chatDb.rearCoverLocal
            }

            if (!TextUtils.isEmpty(chatDb.frontVideoLocal)) {
                chatParsed.frontVideoLocal = chatDb.frontVideoLocal
            }

            if (!TextUtils.isEmpty(chatDb.frontCoverLocal)) {
                chatParsed.frontCoverLocal = chatDb.frontCoverLocal
            }

            if (chatDb.widthLocal > 0) {
                chatParsed.widthLocal = chatDb.widthLocal
            }

            if (chatDb.heightLocal > 0) {
                chatParsed.heightLocal = chatDb.heightLocal
            }

            chatDao.update(chatParsed)

            RxBus.getDefault().subject.onNext(AtMessageEvent(chatParsed, 1, true))

            LogUtil.debugWithTag("MqttProcessor", "重复收到聊天消息 ：${chatParsed.messageIdServer}")
            var imageUrl = ""
            chatParsed.mediaInfo?.let {
                it.image?.let { imageUrl = it }
            }
            LogUtil.info("MQTTProcessorManager", "ProfileChatImageMsgViewHolder imageUrl = $imageUrl")
        }

        // Snap is checked first, then peek, then new peek. Snap and peek downloads need the
        // message to be unread on the server and from someone else; new peek pre-caches both
        // videos for any sender.
        if (chatParsed.isSnapChat()) {
            if (!chatParsed.isReadInServer && isFromOtherUser()) {
                SnapUIModule.service.downloadSnapFile(chatParsed)
            }
        } else if (chatParsed.isPeekChat()) {
            if (!chatParsed.isReadInServer && isFromOtherUser()) {
                SnapUIModule.service.downloadNewPeekFile(chatParsed)
            }
        } else if (chatParsed.isNewPeekChat()) {
            val list = mutableListOf<String?>()
            list.add(chatParsed.frontVideo)
            list.add(chatParsed.rearVideo)
            VideoPreCacheManager.cacheVideo(list)
        }
    }

    /**
     * Returns true when the sender is a special user type or its badges, mapped to JSON, differ
     * from the stored lobbyBadgeList. Example: matching badges and an ordinary sender give false,
     * so updateUserForChat is not called.
     */
    open fun needsUserUpdate(user: User): Boolean {
        // 消息不包含fromUid.pb的情况下直接过滤
        val fromUser = response.chat.fromUser
        var userUpdated = false
        if (fromUser == null) return userUpdated
        val sameBadges = user.lobbyBadgeList == ProtoMapper.toLobbyBadgeListJson(fromUser.badgesList)
        if (isSpecialPbUserType(fromUser)) {
            userUpdated = true
        } else if (!sameBadges) {
            userUpdated = true
        }
        return userUpdated
    }
}
