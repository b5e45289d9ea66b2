/*
 * Fans chat messages out to lists of users and groups, loads chat messages from the server and the
 * local Room database, and marks chat threads as read. Every send method builds a per-target
 * callback and hands it to sendMessageToList, which walks the targets, calls the callback once per
 * valid user or group, then reports counts and shows a toast. Server reads go through
 * processApiResponse, so callers always get an ApiResult, never a raw response. Database writes
 * run on Dispatchers.IO inside withContext. The exception is updateChatsAsAllRead, which calls the
 * DAOs directly on whatever dispatcher its caller uses.
 */
package com.maverick.common.chat.repository

import android.text.TextUtils
import app.chat.format.ChatUtil
import com.maverick.base.AppConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.entity.chat.needUpload
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.launchRx
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.BaseParam
import com.maverick.mtask.param.ReplyRollCallParam
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils

/**
 * The database defaults to the app-wide instance, but a caller can pass a different
 * AppRoomDatabase, so every DAO call in this class goes to that database.
 */
class ChatRepository(val db: AppRoomDatabase = AppRoomDatabase.getInstance(AppContext.context)) {

    val tag = "ChatRepository"

    /**
     * Needs the server message id; a chat that has only a local copy (null or empty
     * messageIdServer) returns at once, and neither onSuccess nor onFailed is ever called for it.
     */
    fun deleteChatMessage(chat: Chat, onSuccess: () -> Unit = {}, onFailed: () -> Unit = {}) {
        LogUtil.info(tag, "deleteChatMessage()---  come in")

        // A null server id becomes "" so that one TextUtils.isEmpty check covers both the null and
        // the empty case.
        val deleteChatMessageId = AtomicReference<String?>(chat.messageIdServer ?: "")
        if (TextUtils.isEmpty(deleteChatMessageId.get())) {
            return
        }

        // The closure gets the repository, the chat, the id holder and both callbacks, and
        // launchRx runs it; this method returns before the delete finishes.
        launchRx(ChatRepositoryDeleteChatMessageClosure3(this, chat, deleteChatMessageId, onSuccess, onFailed), null)
    }

    fun sendMsgTask(param: BaseParam, callback: Any? = null) {
        MsgTaskManager.sendTask(param, null)
    }

    /**
     * The callbacks run in a fixed order: onSendMessage once per valid target in list order, then
     * onAmpReport once with the totals, then the toast. The report and toast still run for an
     * empty list, with counts 0, 0, 0.
     */
    private fun sendMessageToList(
        list: List<SendToUserGroupData>,
        onSendMessage: (chatType: Int, chatTargetId: String) -> Unit = { _, _ -> },
        showSentToast: Boolean = true,
        onShowToast: () -> Unit = { StringToastHelper.showStringToast(R.string.chat_sent, AppContext.context) },
        onAmpReport: (amountIndividual: Int, amountGroup: Int, amountSelfChat: Int) -> Unit = { _, _, _ -> }
    ) {
        var amountIndividual = 0
        var amountGroup = 0
        var amountSelfChat = 0

        list.forEach {
            val targetUser = it.user
            val targetGroup = it.group
            // The when takes the first true branch, so an entry that has both a user and a group
            // is sent only to the user. An entry with a user whose uid is empty is skipped whole;
            // its group is not tried.
            when {
                targetUser != null -> {
                    if (!TextUtils.isEmpty(targetUser.uid)) {
                        // Sending to your own uid still sends, but counts as a self chat instead
                        // of an individual chat. Example: [self, another user, a group, a user
                        // with an empty uid] gives three sends and a report of (1, 1, 1).
                        if (LoginUtil.isCurrentUser(targetUser.uid)) {
                            amountSelfChat++
                        } else {
                            amountIndividual++
                        }

                        val chatType = ChatType.PRIVATE_CHAT.ordinal
                        onSendMessage(chatType, targetUser.uid)
                    }

                }
                targetGroup != null -> {
                    if (!TextUtils.isEmpty(targetGroup.groupId)) {
                        amountGroup++

                        val chatType = ChatType.GROUP_CHAT.ordinal
                        onSendMessage(chatType, targetGroup.groupId)
                    }
                }
            }
        }

        // amp
        onAmpReport(amountIndividual, amountGroup, amountSelfChat)

        // toast
        if (showSentToast) onShowToast()
    }

    /**
     * The relationship comes from the sender's user record. Values 1, 2 and 3 map to the three
     * named labels; any other value, 0 included, is reported as "ToStranger". For example,
     * relationship 2 sends "ToWhoIFollow".
     */
    fun trackChatRelationship(senderUid: String, targetOfSentChatIdOrUid: String) {
        val relationship = AppUserManager.getUserById(senderUid, false).relationship
        val relationshipString = when (relationship) {
            1 -> "ToMyFollower"
            2 -> "ToWhoIFollow"
            3 -> "ToFriend"
            else -> "ToStranger"
        }
        ChatAmp.chatSendTextReport2(relationshipString, senderUid, targetOfSentChatIdOrUid)
    }

    /**
     * Passes the paging arguments to the server unchanged. lastMsgId is the anchor of the page,
     * count is its size, and isForward sets the direction.
     */
    suspend fun fetchChatMessages(
        chatId: String,
        lastMsgId: String,
        count: Int,
        isForward: Boolean
    ): ApiResult<LobbyProto.MessageList> {
        return processApiResponse(
            ApiServices.api.getChatMessages(
                chatId,
                lastMsgId,
                count,
                isForward
            )
        )
    }

    suspend fun getChatMessage(chatId: String, msgId: String): ApiResult<LobbyProto.MQTTResponse> {
        return processApiResponse(
            ApiServices.api.getChatMessage(
                chatId,
                msgId
            )
        )
    }

    /**
     * Moves the DAO lookup to the IO dispatcher, so it can be called from the main thread. It
     * returns null when findPrivate finds no row.
     */
    suspend fun getItemByMsgIdClient(msgIdClient: String): Chat? {
        return withContext(Dispatchers.IO) {
            db.chatDao().findPrivate(msgIdClient)
        }
    }

    /**
     * Sends the reply through MsgTaskManager and shows the "sent" toast right after queueing the
     * task, without waiting for the task's result.
     */
    fun replyRollCall(
        chatType: Int,
        chatId: String,
        bean: PeekPreviewBean,
        text: String
    ) {
        val param = ReplyRollCallParam()
        param.setChatId(chatType, chatId)
        param.text = text
        // The current user is attached to the reply together with the roll call id taken from the
        // preview bean.
        param.replyRollCallInfo(bean.rollCallId, UserManager.getCurrentUser())
        MsgTaskManager.sendTask(param)
        ToastUtils.showToast(
            AppContext.context,
            AppContext.context.getString(R.string.chat_sent)
        )
    }

    /**
     * Suspends until the closure has finished on the IO dispatcher, so the list has been written
     * by the time this returns.
     */
    suspend fun saveOnlineUserChatsInDb(list: List<Chat>) {
        withContext(Dispatchers.IO, ChatRepositorySaveOnlineUserChatsInDbClosure2(list, this))
    }

    suspend fun sentReadChatTask(chatId: String) {
        withContext(Dispatchers.IO, ChatRepositorySentReadChatTaskClosure2(chatId, this))
    }

    /*
      send message
     */

    fun sendTextFromSendTo(
        source: SendToSource,
        sendToDataList: List<SendToUserGroupData>,
        message: String
    ) {
        // An empty message is dropped without sending, reporting or a toast; the debug toast only
        // appears when DEBUG_MODE is on.
        if (TextUtils.isEmpty(message)) {
            if (AppConfig.DEBUG_MODE) {
                ToastUtils.showToast(AppContext.context, "message empty")
            }
            return
        }

        // Uses the default toast, so "sent" is shown after the loop.
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendTextFromSendToClosure(message),
            onAmpReport = ChatRepositorySendTextFromSendToClosure2(source)
        )
    }

    fun sendGifFromSendTo(
        sendToDataList: List<SendToUserGroupData>,
        sticker: Sticker
    ) {
        // Passes no onAmpReport, so GIF sends are not reported.
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendGifFromSendToClosure(sticker)
        )
    }

    fun sendPeekMessage(
        sendToDataList: List<SendToUserGroupData>,
        info: NewPeekParamInfo
    ) {
        // Unlike the other send methods, an empty target list returns here, so no report is made
        // and no toast is shown.
        if (sendToDataList.isEmpty()) {
            return
        }

        // needUpload() is worked out once, before the loop. The same AtomicReference instance is
        // handed to the closure, so every per-target call reads and writes one shared value.
        val needUpload = AtomicReference<Boolean?>(info.needUpload())
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendPeekMessageClosure(needUpload, info),
            onAmpReport = ChatRepositorySendPeekMessageClosure2(info, sendToDataList)
        )
    }

    /**
     * Passes no onAmpReport; localCode can be null and goes to the closure unchanged.
     */
    fun sendImageGifMessageNoUpload(
        sendToDataList: List<SendToUserGroupData>,
        path: String,
        mediaWidth: Int,
        mediaHeight: Int,
        localCode: String?
    ) {
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendImageGifMessageNoUploadClosure(path, mediaWidth, mediaHeight, localCode)
        )
    }

    fun sendImageMessageNeedUpload(
        source: SendToSource,
        sendToDataList: List<SendToUserGroupData>,
        path: String,
        mediaWidth: Int,
        mediaHeight: Int
    ) {
        // The only image path that passes a report callback; it is built from the source.
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendImageMessageNeedUploadClosure(path, mediaWidth, mediaHeight),
            onAmpReport = ChatRepositorySendImageMessageNeedUploadClosure2(source)
        )
    }

    fun sendImageMessageNoUpload(
        sendToDataList: List<SendToUserGroupData>,
        path: String,
        mediaWidth: Int,
        mediaHeight: Int,
        localCode: String?
    ) {
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendImageMessageNoUploadClosure(path, mediaWidth, mediaHeight, localCode)
        )
    }

    fun sendVideoToGroup(
        entity: SendToDataEntity,
        group: Group
    ) {
        // Wraps the single group in a one-element list, so the send goes through the same loop,
        // report and toast as a multi-target send.
        val list = ArrayList<SendToUserGroupData>()
        list.add(SendToUserGroupData(null, group))

        // A null fromSource falls back to GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT. The video
        // type is always VIDEO_NO_COMPRESS; the other fields are copied from the entity.
        val info = SendVideoParamInfo(
            source = entity.fromSource ?: SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT,
            path = entity.path,
            width = entity.width,
            height = entity.height,
            mediaDuration = entity.mediaDuration,
            videoType = MediaType.VIDEO_NO_COMPRESS.value,
            popupPartyRoomId = entity.roomId,
            popupPartyGroupId = entity.groupId,
            catchUpId = entity.catchUpId,
            isPopupPartyRoom = entity.isPopupPartyRoom,
            popupPartyStartTime = entity.popupPartyStartTime
        )

        // Always takes the upload path, never sendVideoMessageNoUpload.
        sendVideoMessageNeedUpload(
            sendToDataList = list,
            info = info
        )
    }

    fun sendVideoToUser(
        entity: SendToDataEntity,
        user: User
    ) {
        // Same as sendVideoToGroup, except the user fills the user slot of the single entry and
        // the group slot stays null.
        val list = ArrayList<SendToUserGroupData>()
        list.add(SendToUserGroupData(user, null))

        val info = SendVideoParamInfo(
            source = entity.fromSource ?: SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT,
            path = entity.path,
            width = entity.width,
            height = entity.height,
            mediaDuration = entity.mediaDuration,
            videoType = MediaType.VIDEO_NO_COMPRESS.value,
            popupPartyRoomId = entity.roomId,
            popupPartyGroupId = entity.groupId,
            catchUpId = entity.catchUpId,
            isPopupPartyRoom = entity.isPopupPartyRoom,
            popupPartyStartTime = entity.popupPartyStartTime
        )

        sendVideoMessageNeedUpload(
            sendToDataList = list,
            info = info
        )
    }


    /**
     * Both callbacks are built from the same info, so the report describes the same video that was
     * sent.
     */
    fun sendVideoMessageNeedUpload(
        sendToDataList: List<SendToUserGroupData>,
        info: SendVideoParamInfo
    ) {
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendVideoMessageNeedUploadClosure(info),
            onAmpReport = ChatRepositorySendVideoMessageNeedUploadClosure2(info)
        )
    }

    /**
     * No report callback here, unlike the upload variant.
     */
    fun sendVideoMessageNoUpload(
        sendToDataList: List<SendToUserGroupData>,
        info: SendVideoParamInfo
    ) {
        sendMessageToList(
            list = sendToDataList,
            onSendMessage = ChatRepositorySendVideoMessageNoUploadClosure(info)
        )
    }

    /**
     * update database 1
     */
    suspend fun updateChatsAsAllRead(
        chatId: String,
        onRead: (serverMessageId: String) -> Unit = { }
    ) {
        // Reads the first row of a one-item page for this chat id. When the chat has no rows, the
        // else branch below is taken.
        val chatT = db.chatDao().queryPageByOwner(chatId, 1).firstOrNull()
        val chatThreadInfo = db.chatThreadInfoDao().findById(chatId)
        // A missing thread row or a null stored value falls back to "-1".
        val localMaxServerMessageId = chatThreadInfo?.msgIdServerRead ?: "-1"
        val latestTagMessageId = chatThreadInfo?.latestTagMessageId ?: "-1"

        // onRead gets the read id stored before this call, because it runs before any of the
        // updates below.
        onRead(localMaxServerMessageId)

        if (chatT != null) {
            // The parsed dayNumber is used as the chat type and compared with the GROUP_CHAT
            // ordinal; roomId is the target passed to the group service.
            val chatType = ChatUtil.parseChatId(chatId).dayNumber
            val chatTargetId = ChatUtil.parseChatId(chatId).roomId
            val isGroupMessage = chatType == ChatType.GROUP_CHAT.ordinal

            // update according to server message id
            val serverMessageId = chatT.messageIdServer ?: ""
            // When the row has no server id, nothing is written and only a log line is made.
            if (!TextUtils.isEmpty(serverMessageId)) {
                if (chatThreadInfo != null) {
                    // When isReadBefore holds for the row's id against the thread's stored
                    // serverMessageId, the read marker is set to the thread's id, not the row's
                    // id.
                    if (ChatUtil.isReadBefore(serverMessageId, chatThreadInfo.serverMessageId)) {
                        chatThreadInfo.msgIdServerRead = chatThreadInfo.serverMessageId
                        LogUtil.info(
                            tag,
                            "updateChatsAsAllRead()---    不正常数据, 更新最后一条已读聊天信息 MessageId = $serverMessageId"
                        )
                    } else {
                        //更新消息为已读，当前聊天
                        chatThreadInfo.msgIdServerRead = serverMessageId
                        LogUtil.info(tag, "updateChatsAsAllRead()---    正常更新最后一条已读聊天信息 MessageId")
                    }

                    // The tag is cleared on both branches before the thread row is saved.
                    chatThreadInfo.latestTag = ""

                    db.chatThreadInfoDao().insertOrUpdate(chatThreadInfo)
                } else {
                    // A thread row created here gets a chat id, type and serverMessageId, but
                    // msgIdServerRead is not set.
                    val chatInfo = ChatThreadInfo()
                    chatInfo.chatId = chatT.chatId
                    chatInfo.chatType = chatType
                    chatInfo.serverMessageId = serverMessageId
                    LogUtil.info(tag, "updateChatsAsAllRead()---    222  updateXXYY chatThreadInfo.serverMessageId")

                    db.chatThreadInfoDao().insertOrUpdate(chatInfo)
                }

                // Group chats also pass the same server id to the group service; private chats
                // skip this step.
                if (isGroupMessage) {
                    GroupModule.service.updateLastReadMessageIdForEnterQuitChatRoom(
                        chatTargetId,
                        serverMessageId
                    )
                }

            } else
                LogUtil.info(tag, "updateChatsAsAllRead()---    localMaxServerMessageId")


        } else {
            val chatType = ChatUtil.parseChatId(chatId).dayNumber
            val chatTargetId = ChatUtil.parseChatId(chatId).roomId
            val isGroupMessage = chatType == ChatType.GROUP_CHAT.ordinal

            // With no message rows, only an existing thread row is changed. When there is neither
            // a message row nor a thread row, nothing is written and the group service is not
            // called.
            if (chatThreadInfo != null) {
                chatThreadInfo.msgIdServerRead = chatThreadInfo.serverMessageId //此时将其改为本地最后一条消息
                chatThreadInfo.latestTag = ""

                db.chatThreadInfoDao().insertOrUpdate(chatThreadInfo)

                if (isGroupMessage) {
                    GroupModule.service.updateLastReadMessageIdForEnterQuitChatRoom(
                        chatTargetId,
                        chatThreadInfo.serverMessageId
                    )
                }

                LogUtil.info(
                    tag,
                    "updateChatsAsAllRead()---    333  updateXXYY msgIdServerRead = ${chatThreadInfo.serverMessageId}"
                )
            }
        }
    }

}
