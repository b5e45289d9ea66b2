/*
 * Sends one chat message over MQTT and mirrors it into the local chat store and event bus across
 * the task lifecycle. setParam (or deserialize) stores the param and derives mqttRequest and the
 * two callback flags from it. That must happen before onStart or sendMsg: with no request, onStart
 * works on an empty Chat and the publish has no payload. onStart builds a local Chat from the
 * outgoing proto and routes it by chat type, sendMsg publishes on the "chat" topic, and onSuccess
 * or onFailure later update rows, the pending-chat map and RxBus listeners.
 */
package com.maverick.mtask.impl

import android.text.TextUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ChatOwner
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.message.download.VoiceCacheUtil
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Media
import com.maverick.base.proto.WebMessage
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.debugWithTag
import com.maverick.base.util.info
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.dbScope
import com.maverick.mtask.base.BaseTask
import com.maverick.mtask.param.BaseChatParam
import app.event.AtMessageEvent
import app.event.CheckedChangeListener
import app.event.MessageFailedEvent
import kotlinx.coroutines.launch
import app.chat.FailureRequest
import app.chat.format.ChatUtil
import app.mapper.fromMqttResponse

/**
 * Subclasses supply deserializeParam and may override the open hooks (visibleToUser, needUpdate,
 * shouldUpdateSortTime, processRoomOwner, processChat, qos) to change which local side effects
 * run.
 */
abstract class BaseChatTask<T : BaseChatParam?> : BaseTask<T>() {
    /**
     * Built from the param in setParam, or lazily in sendMsg when still null; mqttPublish sends it
     * and onStart reads its chat.
     */
    @JvmField
    var mqttRequest: LobbyProto.MQTTRequest? = null
    /**
     * Chat types whose failed sends may be retried; willRetryOnFailure checks the param's chatType
     * against these four ordinals, so a null chatType gives false.
     */
    private val retryChatType = setOf(
            ChatType.PRIVATE_CHAT.ordinal,
            ChatType.GROUP_CHAT.ordinal,
            ChatType.ROOM_CHAT.ordinal,
            ChatType.PROFILE_CHAT.ordinal
    )
    /**
     * Copied from the param in setParam; when true, onSuccess posts a TYPE_SUCCESS
     * CheckedChangeListener carrying the server message id.
     */
    var sentSuccessCallback: Boolean = false
    /**
     * Copied from the param in setParam; when true, onFailure posts a TYPE_FAILURE
     * CheckedChangeListener with an empty third argument.
     */
    var sentFailureCallback: Boolean = false

    /**
     * Gives "" when no param is set, so callers and the posted events receive an empty id rather
     * than null.
     */
    override fun getMessageId(): String {
        return param?.messageId ?: ""
    }

    /**
     * The sign is the same client message id as getMessageId.
     */
    override fun getSign(): String {
        return param?.messageId ?: ""
    }

    /**
     * Gives 0 when no param is set.
     */
    override fun getTime(): Long {
        return param?.time ?: 0
    }

    /**
     * Runs on dbScope so every DAO call stays off the caller's thread; processChat runs before the
     * write so its showProfileImprovement flag is saved with the row.
     */
    private fun onStartPrivateChat(chat: Chat) {
        if (!visibleToUser()) return

        dbScope.launch {
            processChat(chat)
            // An insert result of -1 is treated as "row already exists": the row is updated, and
            // an event with code 1 is posted only when the update changed at least one row.
            if (AppRoomDatabase.getInstance(
                            AppContext.context
                    ).chatDao()
                            .insert(chat) == -1L
            ) {
                if (AppRoomDatabase.getInstance(
                                AppContext.context
                        ).chatDao().update(chat) > 0
                ) {
                    val savedChat =
                            AppRoomDatabase.getInstance(AppContext.context)
                                    .chatDao()
                                    .findPrivate(chat.messageIdClient!!)
                    RxBus.getInstance().post(AtMessageEvent(savedChat!!, 1))
                }
            } else {
                // On a fresh insert the stored row is reloaded by client message id and posted
                // with code 0; nothing is posted if the lookup finds no row.
                AppRoomDatabase.getInstance(
                        AppContext.context
                ).chatDao()
                        .findPrivate(
                                chat.messageIdClient!!
                        )?.let { savedChat ->
                            RxBus.getInstance().post(AtMessageEvent(savedChat, 0))
                        }
            }
            // The owner hook runs only after the row is written, and only while
            // shouldUpdateSortTime is true.
            if (this@BaseChatTask.shouldUpdateSortTime()) {
               processRoomOwner(chat)
            }
        }
    }

    /**
     * Empty by default; only the private-chat start path calls it, inside dbScope.
     */
    open suspend fun processRoomOwner(chat: Chat) {

    }

    private fun onStartGroupChat(chat: Chat) {
        if (!visibleToUser()) return

        // The group row is handled by a closure run through GroupCacheManager's database scope
        // rather than the shared dbScope.
        GroupCacheManager.launchDbScope(BaseChatTaskOnStartGroupChatClosure(chat))
    }

    private fun onStartRoomChat(chat: Chat) {
        if (!visibleToUser()) return

        // Room chats are not written to the database here; the built chat goes straight to
        // listeners with code 0.
        RxBus.getInstance().post(AtMessageEvent(chat, 0))
    }

    private fun onStartProfileChat(chat: Chat) {
        if (!visibleToUser()) return

        dbScope.launch(block = BaseChatTaskOnStartProfileChatClosure(chat))
    }

    /**
     * When false, onStart writes and posts nothing for any chat type, but sendMsg still publishes.
     */
    open fun visibleToUser() = true

    fun mqttPublish() {
        try {
            // param!! throws when no param is set; the catch below also handles that case.
            debugWithTag(TAG, "Send chat ${getType()} -- ${param!!.messageId}")
            // A null request passes a null payload to publish.
            AppMqttClient.publish("chat", mqttRequest?.toByteArray(), qos)
        } catch (e: Throwable) {
            // Retry once with the request rebuilt from its own room and chat data
            try {
                // The second attempt is made only when the chat carries a room; otherwise the
                // first failure ends the send silently. A throw here is swallowed, so sendMsg
                // still returns normally.
                mqttRequest?.apply {
                    if (chat.hasRoom()) {
                        val room = LobbyProto.RoomPB.newBuilder(chat.room).build()
                        val newChat = LobbyProto.ChatPB.newBuilder(chat).setRoom(room).build()
                        val payload = LobbyProto.MQTTRequest.newBuilder(this).setChat(newChat).build()
                                .toByteArray()
                        AppMqttClient.publish("chat", payload, qos)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Only room chats post a MessageFailedEvent; the private and group branches are empty, and
     * profile and unknown types match nothing.
     */
    override fun onFailure() {
        when (param!!.chatType) {
            ChatType.PRIVATE_CHAT.ordinal -> {
            }
            ChatType.GROUP_CHAT.ordinal -> {
            }
            ChatType.ROOM_CHAT.ordinal -> {
                RxBus.getInstance().post(MessageFailedEvent(getMessageId()))
            }
        }
        if (sentFailureCallback) {
            RxBus.getInstance().post(
                    CheckedChangeListener(
                            CheckedChangeListener.TYPE_FAILURE,
                            getMessageId(),
                            ""
                    )
            )
        }
    }

    /**
     * For each known chat type, when needUpdate is true, the server response is converted to a
     * Chat and stored in ChatUtil.pendingChats under its client message id. A missing or empty id
     * skips that step. The success callback below runs even when needUpdate is false.
     */
    override fun onSuccess(i: Int) {
        val chatThreadAction = ChatThreadModule.service.getChatThreadAction()

        when (param!!.chatType) {
            ChatType.PRIVATE_CHAT.ordinal -> {
                if(!needUpdate()) {
                }
                else {
                    // mResponse!! throws when no response has been recorded; the private and group
                    // branches rely on it being set before onSuccess.
                    val chatResponse = mResponse!!
                    val chat = chatResponse.fromMqttResponse()
                    // i goes to the closure unchanged, together with the thread action fetched
                    // once above.
                    dbScope.launch(block = BaseChatTaskOnSuccessClosure(i, chatThreadAction, chat, this))
                    if (!TextUtils.isEmpty(chat.messageIdClient)) {
                        ChatUtil.pendingChats[chat.messageIdClient!!] = chat
                    }
                }
            }
            ChatType.GROUP_CHAT.ordinal -> {
                if(!needUpdate()) {
                }
                else {
                    val chatResponse = mResponse!!
                    val chat = chatResponse.fromMqttResponse()

                    GroupCacheManager.launchDbScope(BaseChatTaskOnSuccessClosure2(i, chatThreadAction, chat, this))

                    if (!TextUtils.isEmpty(chat.messageIdClient)) {
                        ChatUtil.pendingChats[chat.messageIdClient!!] = chat
                    }
                }
            }
            ChatType.ROOM_CHAT.ordinal -> {
                if(!needUpdate()) {
                }
                else {
                    val chatResponse = mResponse!!
                    // Room chats convert into a fresh Chat and are posted with code 1 plus the raw
                    // ChatPB, or the proto default instance when the response has no chat.
                    val chat =
                            chatResponse.fromMqttResponse(
                                    Chat()
                            )
                    RxBus.getInstance().post(
                            AtMessageEvent(
                                    chat, 1,
                                    chatPb = mResponse?.chat ?: LobbyProto.ChatPB.getDefaultInstance()
                            )
                    )
                    if (!TextUtils.isEmpty(chat.messageIdClient)) {
                        ChatUtil.pendingChats[chat.messageIdClient!!] = chat
                    }
                }
            }
            ChatType.PROFILE_CHAT.ordinal -> {
                if(!needUpdate()) {
                }
                else {
                    // The row update is launched before the response is read below;
                    // updateChatAfterSendSuccess reads mResponse itself and returns early when it
                    // is null.
                    dbScope.launch {
                        updateChatAfterSendSuccess(i)
                    }
                    val chatResponse = mResponse!!
                    val chat = chatResponse.fromMqttResponse(
                            Chat()
                    )
                    if (!TextUtils.isEmpty(chat.messageIdClient)) {
                        ChatUtil.pendingChats[chat.messageIdClient!!] = chat
                    }
                }
            }
        }

        if (sentSuccessCallback) {
            RxBus.getInstance().post(
                    CheckedChangeListener(
                            CheckedChangeListener.TYPE_SUCCESS,
                            getMessageId(),
                            mResponse!!.fromMqttResponse().messageIdServer ?: ""
                    )
            )
        }
    }

    /**
     * MQTT quality of service used for both publish attempts in mqttPublish; subclasses may
     * override the default of 1.
     */
    internal open val qos: Int
        get() = 1

    override fun onStart() {
        // With no request the chat is an empty Chat(), so the dispatch at the end only acts if its
        // default chatType matches a known type.
        val chat = mqttRequest?.let {
            Chat().apply {
                val sentChat = it.chat
                // Falls back to the logged-in user's uid when the proto's sender has no uid.
                fromUserId = sentChat.fromUser?.uid ?: UserManager.user?.uid
                fromUser = sentChat.fromUser
                chatId = sentChat.chatId
                // Chat type and room id come from parsing chatId, not from separate proto fields;
                // chatType takes the parsed dayNumber.
                val parsed = ChatUtil.parseChatId(this.chatId)
                chatType = parsed.dayNumber
                roomId = parsed.roomId
                messageType = sentChat.typeValue
                messageSubType = sentChat.subType
                messageIdClient = sentChat.messageId
                messageIdServer = sentChat.serverMessageId
                text = sentChat.message
                sendAt = sentChat.time
                iceBreakerQuestion = sentChat.iceBreaker
                youtubeVideoJson = sentChat.youtubeVideoJson
                atUsers = sentChat.atUsersList
                members = sentChat.membersList
                group = sentChat.group
                if (sentChat.webMessage != null) {
                    webMessage = WebMessage().fromPB(sentChat.webMessage)
                }
                if (sentChat.media != null) {
                    mediaInfo = Media().fromPB(sentChat.media)
                    mediaDuration = mediaInfo?.mediaDuration ?: 0
                }
                // The outgoing message starts as not yet sent but already read, media read and
                // media downloaded, since the local files are the source.
                hasSent = false
                isRead = true
                isReadInServer = true
                isMediaRead = true
                markMediaFileDownloaded(true)
                room = sentChat.room
                if (sentChat.hasRoom()) {
                    popupPartyRoomId = sentChat.room.roomId
                    isPopupPartyRoom = sentChat.room.isPopUpPartyRoom
                    if (isPopupPartyRoom) {
                        popupPartyGroupId = sentChat.room.groupId
                        // Popup party rooms use groupId and fall back to catchUpId when groupId is
                        // empty.
                        if (TextUtils.isEmpty(popupPartyGroupId)) {
                            popupPartyGroupId = sentChat.room.catchUpId
                        }
                    }

                    if (sentChat.room.hasPartyState()) {
                        partyStartTime = sentChat.room.partyState.partyStartTime
                        // partyTimeLimit is narrowed to Int.
                        partyTimeLimit = sentChat.room.partyState.partyTimeLimit.toInt()
                    }
                }

                if (sentChat.hasRollCall()) {
                    rollCallId = sentChat.rollCall.rollCallId
                    rollCallReplyUserId = sentChat.rollCall.user.uid
                    rollCallReplyUserNick = sentChat.rollCall.user.nickname
                    rollCallReplyUserHead = sentChat.rollCall.user.profilePhoto
                    rollCallCreateAt = sentChat.rollCall.createAt
                    rollCallExpireAt = sentChat.rollCall.expireAt
                    rollCallCaption = sentChat.rollCall.caption
                    rearCover = sentChat.rollCall.rearMedia.image
                    rearVideo = sentChat.rollCall.rearMedia.video
                    frontCover = sentChat.rollCall.frontMedia.image
                    frontVideo = sentChat.rollCall.frontMedia.video
                    // Peek size and length come only from the rear media.
                    peekWidth = sentChat.rollCall.rearMedia.width
                    peekHeight = sentChat.rollCall.rearMedia.height
                    peekDuration = sentChat.rollCall.rearMedia.length
                    rearVideoMd5 = sentChat.rollCall.rearMedia.md5
                    frontVideoMd5 = sentChat.rollCall.frontMedia.md5
                    peekModerationStatus = sentChat.rollCall.rearMedia.moderationStatus
                    rollCallType = sentChat.rollCall.type
                }

                if (sentChat.hasFeed()) {
                    feedId = sentChat.feed.feedId
                    feedCover = sentChat.feed.media.image
                    feedVideo = sentChat.feed.media.video
                    feedCreateTime = sentChat.feed.createTime
                    feedSenderUserId = sentChat.feed.sender.uid
                    feedSenderUserNick = sentChat.feed.sender.nickname
                    feedSenderUserHead = sentChat.feed.sender.profilePhoto
                    feedSenderMovingUserHead = sentChat.feed.sender.movingProfilePhoto
                }
            }
        } ?: Chat()

        // Copy the local file paths of the task type into the chat
        when (param?.getTaskType() ?: 0) {
            // Task types not listed here set no local path fields.
            1018 -> {
                chat.videoLocal = param?.sourceFilePath ?: ""
            }
            1017, 1019 -> {
                chat.imageLocal = param?.sourceFilePath ?: ""
            }
            1030 -> {
                chat.rearVideoLocal = param?.rearVideoPath ?: ""
                chat.rearCoverLocal = param?.rearCoverPath ?: ""
                chat.frontVideoLocal = param?.frontVideoPath ?: ""
                chat.frontCoverLocal = param?.frontCoverPath ?: ""
            }
        }
        // Width and height are copied for every task type and fall back to 0 when no param is set.
        chat.widthLocal = param?.width ?: 0
        chat.heightLocal = param?.height ?: 0
        info(
                "BaseChatTask", "width *  height = ${chat.widthLocal} * ${chat.heightLocal}" +
                " + messageSubType = ${chat.messageSubType}"
        )
        // Any other chat type leaves the built chat unstored and unposted.
        when (chat.chatType) {
            ChatType.PRIVATE_CHAT.ordinal -> onStartPrivateChat(chat)
            ChatType.GROUP_CHAT.ordinal -> onStartGroupChat(chat)
            ChatType.ROOM_CHAT.ordinal -> onStartRoomChat(chat)
            ChatType.PROFILE_CHAT.ordinal -> onStartProfileChat(chat)
        }
    }

    /**
     * When false, onSuccess skips all per-type row updates and pending-chat entries.
     */
    open fun needUpdate() = true

    open fun needShowNotificationTip(): Boolean = false

    /**
     * Gates only the processRoomOwner call in the private start path.
     */
    open fun shouldUpdateSortTime() = true

    /**
     * Returns null and leaves the task unchanged when the string cannot be turned into a param;
     * otherwise goes through setParam, so mqttRequest and the flags are rebuilt.
     */
    override fun deserialize(s: String): BaseChatTask<T>? {
        val deserializeParam = deserializeParam(s) ?: return null
        setParam(deserializeParam)
        return this
    }

    abstract fun deserializeParam(s: String): T?

    override fun setParam(param: T?) {
        // The base class stores the param first. A new param replaces any earlier request, and a
        // null param clears the request and resets both flags to false.
        super.setParam(param)
        this.mqttRequest = param?.toMqttRequest()
        this.sentSuccessCallback = param?.sentSuccessCallback ?: false
        this.sentFailureCallback = param?.sentFailureCallback ?: false
    }

    /**
     * The request is built here only if setParam did not produce one.
     */
    override fun sendMsg(): Int {
        val param = param
        if (mqttRequest == null) {
            mqttRequest = param?.toMqttRequest()
        }
        mqttPublish()


        // The result is 2 whatever happens in mqttPublish, since that method catches every
        // Throwable.
        return 2
    }

    /**
     * Retry needs both the base class's conditions and a chat type in retryChatType.
     */
    override fun shouldRetryTask(): Boolean {
        return super.shouldRetryTask() && willRetryOnFailure
    }

    val willRetryOnFailure: Boolean
        get() = retryChatType.contains(mParam?.chatType)

    /**
     * userLoggedNormal is ignored; the failure request always comes from MsgTaskManager for this
     * task.
     */
    override fun prepare(userLoggedNormal: Boolean): FailureRequest? {
        return MsgTaskManager.generateFailureRequest(this)
    }

    /**
     * Runs on the first message for a chatId, when no ChatOwner row exists yet. It records
     * ownership and flags the chat for the profile-improvement prompt when the user's profile is
     * not perfect and the peer parsed from chatId is not a special account. Later messages in that
     * chat are never flagged.
     */
    open fun processChat(chat: Chat) {
        val chatOwnerDao =
                AppRoomDatabase.getInstance(
                        AppContext.context
                ).chatOwnerDao()
        if (chatOwnerDao.findByChatId(chat.chatId) == null) {
            chatOwnerDao.insertOrUpdate(ChatOwner(chat.chatId, true))
            val isSpecialAccount = UserManager.isSpecialAccount(
                    ChatUtil.parseChatId(chat.chatId).roomId
            )
            if (!UserManager.isMyProfilePerfect && !isSpecialAccount) {
                chat.showProfileImprovement = true
            }
        }
    }

    // Updates the stored chat with the server response after a successful send
    suspend fun updateChatAfterSendSuccess(i: Int) {
        // Returns without effect when there is no response or the response chat has no client
        // message id; the stored row is looked up by that id.
        val response = mResponse ?: return
        val messageIdClient = response.chat?.messageId ?: return
        AppRoomDatabase.getInstance(
                AppContext.context
        ).chatDao()
                .findPrivate(
                        messageIdClient
                )?.let { chat ->
                    if (mResponse != null) {
                        val chatResponse = mResponse!!
                        // Merges the response's server fields into the stored row.
                        chatResponse.fromMqttResponse(chat)
                    }
                    // A copied source file goes to VoiceCacheUtil under the client message id for
                    // group chats. For other chats it is kept on the row as mediaFilePathCopy.
                    if (!TextUtils.isEmpty(mParam?.sourceFilePathCopy)) {
                        if (chat.isGroupChat()) {
                            val chatMessageIdClient = chat.messageIdClient
                            if (!chatMessageIdClient.isNullOrBlank()) {
                                mParam?.sourceFilePathCopy?.let { sourceFilePathCopy ->
                                    VoiceCacheUtil.put(
                                            chatMessageIdClient, sourceFilePathCopy
                                    )
                                }
                            }
                        } else {
                            chat.mediaFilePathCopy = mParam?.sourceFilePathCopy
                        }
                    }
                    // Applies the same local paths and sizes as onStart, so the written row keeps
                    // them after the merge.
                    when (param?.getTaskType() ?: 0) {
                        1018 -> {
                            chat.videoLocal = param?.sourceFilePath ?: ""
                        }
                        1017, 1019 -> {
                            chat.imageLocal = param?.sourceFilePath ?: ""
                        }
                        1030 -> {
                            chat.rearVideoLocal = param?.rearVideoPath ?: ""
                            chat.rearCoverLocal = param?.rearCoverPath ?: ""
                            chat.frontVideoLocal = param?.frontVideoPath ?: ""
                            chat.frontCoverLocal = param?.frontCoverPath ?: ""
                        }
                    }
                    chat.widthLocal = param?.width ?: 0
                    chat.heightLocal = param?.height ?: 0
                    // With result code 202 and a non-empty alert, the message's unread state is
                    // cleared and an event with code 2 is posted; the merged row is not written
                    // through update on this path.
                    if (i == 202 && mResponse != null && !TextUtils.isEmpty(mResponse!!.chat.alert) && mResponse!!.chat.alert.isNotEmpty()) {
                        AppRoomDatabase.getInstance(AppContext.context).chatDao().clearUnread(chat.messageIdClient?:"")
                        RxBus.getInstance().post(AtMessageEvent(chat, 2))
                    } else {
                        // Otherwise the merged row is written, and listeners get code 1 only when
                        // at least one row changed.
                        if (AppRoomDatabase.getInstance(AppContext.context).chatDao().update(
                                        chat
                                ) > 0
                        ) {
                            RxBus.getInstance().post(AtMessageEvent(chat, 1))
                        }
                    }
                }
    }
}
