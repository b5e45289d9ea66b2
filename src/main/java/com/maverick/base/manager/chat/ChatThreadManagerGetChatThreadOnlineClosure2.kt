/*
 * Fetches one page of up to 1000 chat threads from the server, using serverMessageId as the
 * cursor, and merges each private or group thread into the local database. For each thread it
 * stores the messages, the read markers, the group summary in GroupManager and, for private chats,
 * the peer user. Shared state sits in ChatThreadManager: lastUpdateTime marks each attempt,
 * refreshPending and needRecheck are flags, and unreadTotal caps retries after a failure. Once a
 * non-empty page is processed it posts a refresh, and if the server reports more data it launches
 * the next page fetch from the stored threads.
 */
package com.maverick.base.manager.chat

import account.CurrentUserProvider
import android.text.TextUtils
import com.maverick.base.component.ApiResult
import app.chat.format.ChatGroupQuery
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.Group
import com.maverick.base.event.FetchGroupsChatListEvent
import com.maverick.base.kotlin_ext.getAppScope
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.chatthread.manager.ChatMessageIdComparator
import app.mapper.ChatMapper
import room.status.RoomStatusText
import com.maverick.base.util.AppContextHolder
import helper.AtUserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mapper.BadgeMapper
import com.maverick.base.http.ChatApiProvider
import network.NetworkUtils
import util.ApiResultUtils

/**
 * A null serverMessageId is sent to the server as an empty string.
 */
class ChatThreadManagerGetChatThreadOnlineClosure2(
    private val serverMessageId: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When offline or logged out it returns before any state changes, so lastUpdateTime only
        // records attempts that reach the request.
        if (!NetworkUtils.isNetworkConnected() || !CurrentUserProvider.isLoggedIn()) return
        ChatThreadManager.lastUpdateTime = System.currentTimeMillis()
        val result = ApiResultUtils.toApiResult(
            ChatApiProvider.instance.getChatThreads(
                serverMessageId ?: "",
                1000
            )
        )
        when (result) {
            is ApiResult.Success -> {
                // refreshPending is cleared on any success, even when the page turns out to be
                // null or empty.
                ChatThreadManager.refreshPending = false
                val list = result.data.chatThreadsList
                // A null or empty list skips postRefresh, the next-page fetch and the needRecheck
                // flag.
                if (list != null) {
                    if (list.isNotEmpty()) {
                        list.forEach {
                            val chatId = it.chatId
                            val chatType = ChatGroupQuery.parseChatId(chatId).chatType
                            val user = it.user
                            // Threads of any other chat type are skipped entirely and nothing is
                            // stored for them.
                            if (chatType == ChatType.PRIVATE_CHAT.ordinal || chatType == ChatType.GROUP_CHAT.ordinal) {
                                val chatDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).chatThreadInfoDao()
                                val userDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).userDao()

                                // The stored row is read before the new one is built, because it
                                // supplies clientMessageId and possibly the read marker.
                                val tempChatInfo = chatDao.findById(chatId)
                                //创建一个临时chatInfo 存放online数据
                                val newChatInfo = ChatThreadInfo()
                                // Fields not assigned below keep the defaults of a fresh
                                // ChatThreadInfo.
                                newChatInfo.chatId = chatId
                                newChatInfo.chatType = chatType
                                // When the latest message id is unchanged, the local read marker
                                // already covers it and the server sends no read id,
                                // msgIdServerRead is carried over from the stored row instead of
                                // being cleared by the empty server value.
                                if (tempChatInfo != null && !TextUtils.isEmpty(tempChatInfo.serverMessageId) && !TextUtils.isEmpty(
                                        it.serverMessageId
                                    ) && tempChatInfo!!.serverMessageId == it.serverMessageId
                                    && !TextUtils.isEmpty(tempChatInfo!!.msgIdServerRead) && TextUtils.isEmpty(
                                        it.readMessageId
                                    )
                                    && !ChatGroupQuery.isUnread(
                                        tempChatInfo!!.msgIdServerRead,
                                        tempChatInfo!!.serverMessageId
                                    )
                                ) {
                                    // Example: the stored row has serverMessageId "50" and
                                    // msgIdServerRead "50", and the server sends "50" with an
                                    // empty readMessageId; if isUnread reports false for the
                                    // stored pair, the stored "50" is kept.
                                    newChatInfo.serverMessageId = it.serverMessageId
                                    newChatInfo.msgIdServerRead = tempChatInfo.msgIdServerRead
                                } else {
                                    // In every other case both ids come from the server, so an
                                    // empty readMessageId here empties the local read marker.
                                    newChatInfo.serverMessageId = it.serverMessageId
                                    newChatInfo.msgIdServerRead = it.readMessageId
                                }
                                newChatInfo.msgIdServerOthersRead = it.seenMessageId
                                if (tempChatInfo != null) {
                                    // clientMessageId exists only locally; without a stored row it
                                    // stays at its default.
                                    newChatInfo.clientMessageId = tempChatInfo!!.clientMessageId
                                }
                                newChatInfo.sortKey = it.sortKey
                                newChatInfo.pin = it.pin
                                val messageList = it.chatMessages.messagesList
                                if (messageList.isNotEmpty()) {
                                    // Sorted with ChatMessageIdComparator so the last element is taken as
                                    // the latest message below.
                                    val tempList = messageList.map { msg ->
                                        ChatMapper.fromMqttResponse(msg)
                                    }.sortedWith(ChatMessageIdComparator())
                                    // The messages are saved before the latest message is taken,
                                    // so this happens even when the group branch below is skipped.
                                    ChatThreadManager.saveSortedMessages(chatId, tempList)
                                    val lastMsg = tempList[tempList.size - 1]
                                    if (chatType == ChatType.GROUP_CHAT.ordinal) { //GroupChat
                                        if (CurrentUserProvider.isLoggedIn()) {
                                            // An empty groupId skips the whole group update, but
                                            // the thread row is still inserted at the end.
                                            val groupId = it.group.groupId
                                            if (!TextUtils.isEmpty(groupId)) {
                                                // A cached group is changed in place; on a miss, a
                                                // new Group is built with only its id set.
                                                var group = GroupManager.groupCache.get(groupId)
                                                if (null == group) {
                                                    group = Group()
                                                    group.groupId = groupId
                                                }
                                                val pin = it.pin
                                                group.name = it.group.name
                                                group.profilePic = it.group.profilePic
                                                group.playingRoomNum = it.group.roomCount
                                                group.lastMsgSentTime = lastMsg.sendAt
                                                // The mention label set here may later be replaced
                                                // by a tip type string, or cleared when the group
                                                // has no unread messages.
                                                if (AtUserUtils.containsCurrentUser(lastMsg.atUsers)) {
                                                    group.lastChatTypeStr =
                                                        AppContextHolder.getContext()
                                                            .getString(R.string.groups_mentioned)
                                                }
                                                val fromUser = lastMsg.fromUser
                                                if (null != fromUser) {
                                                    if (null != fromUser.nickname) {
                                                        // Without a nickname, the previous lastChatFromWho
                                                        // is kept.
                                                        group.lastChatFromWho =
                                                            fromUser.nickname
                                                    }
                                                }
                                                val latestContent = ChatGroupQuery.getLatestContent(
                                                    lastMsg
                                                )
                                                val finalGroup = group
                                                // Empty latest content leaves the previous
                                                // lastChatContent in place.
                                                if (!TextUtils.isEmpty(latestContent)) {
                                                    finalGroup.lastChatContent = latestContent
                                                }
                                                val mentionStr = ChatGroupQuery.getTypeStr(
                                                    lastMsg
                                                )
                                                if (!TextUtils.isEmpty(mentionStr) && ChatGroupQuery.isTipTypeStr(
                                                        mentionStr
                                                    )
                                                ) {
                                                    finalGroup.lastChatTypeStr = mentionStr
                                                    finalGroup.lastChatFromWho = ""
                                                }
                                                // System messages always show no sender.
                                                if (lastMsg.messageType == MessageType.MESSAGE_TYPE_SYSTEM.value) {
                                                    finalGroup.lastChatFromWho = ""
                                                }
                                                finalGroup.msgIdServerRead = it.readMessageId
                                                finalGroup.msgIdServerLastNotRead = it.serverMessageId
                                                // With no server read id, both markers become the
                                                // latest id; for example, an empty readMessageId and
                                                // a serverMessageId of "90" give "90" and "90".
                                                if (TextUtils.isEmpty(finalGroup.msgIdServerRead)) {
                                                    finalGroup.msgIdServerRead =
                                                        finalGroup.msgIdServerLastNotRead
                                                }
                                                // When isUnread reports false, the label is cleared,
                                                // so mention and tip labels stay only on groups that
                                                // isUnread reports as unread.
                                                if (!ChatGroupQuery.isUnread(
                                                        group.msgIdServerRead,
                                                        group.msgIdServerLastNotRead
                                                    )
                                                ) {
                                                    group.lastChatTypeStr = ""
                                                }
                                                group.playingRoomTip =
                                                    RoomStatusText.buildRoomStatus(group.playingRoomNum, null)
                                                // memberOnlineCount is not set from this response,
                                                // so the tip uses the cached value, or the default
                                                // for a new group.
                                                group.onlineTips =
                                                    RoomStatusText.formatOnlineCount(group.memberOnlineCount)
                                                group.pin = pin
                                                GroupManager.updateGroup(group)
                                                if (it.chatMessages != null) {
                                                    run {
                                                        // Listeners receive the group id together with the
                                                        // raw message list from the server.
                                                        RxBus.getInstance().subject.onNext(
                                                            FetchGroupsChatListEvent(
                                                                groupId,
                                                                it.chatMessages
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // A private thread stores its peer user; an existing cached user
                                // has only badges and nickname updated and is stored again.
                                if (chatType == ChatType.PRIVATE_CHAT.ordinal) { //PrivateChat
                                    // The peer user comes from the thread's user field.
                                    val uid = user.uid
                                    val cache = userDao.queryById(uid)
                                    val newUser = BadgeMapper.toUser(user)
                                    if (cache == null) {
                                        userDao.insert(newUser)
                                    } else {
                                        // Only badges and nickname are copied; every other field
                                        // of the cached row is kept.
                                        cache.lobbyBadgeList = newUser.lobbyBadgeList
                                        cache.nickname = newUser.nickname
                                        userDao.update(cache)
                                    }
                                }
                                // The thread row is written after its messages, group and user
                                // have been processed.
                                chatDao.insert(newChatInfo)
                            }
                        }
                        // postRefresh runs once per page, after every thread in it has been
                        // handled.
                        ChatThreadManager.postRefresh()
                        if (result.data.moreData) {
                            // fetch the next page, continuing from the last stored thread
                            getAppScope().launch {
                                val chatInfo = AppRoomDatabase.getInstance(AppContextHolder.getContext())
                                    .chatThreadInfoDao().findFirst()
                                // The row returned by findFirst supplies the cursor; when that row
                                // is missing or its id is empty, paging stops.
                                if (chatInfo != null && !TextUtils.isEmpty(chatInfo.serverMessageId)) {
                                    ChatThreadManager.getChatThreadOnline(chatInfo.serverMessageId)
                                }
                            }
                        }
                        ChatThreadManager.needRecheck = true
                    }
                }
            }
            is ApiResult.Failure -> {
                ChatThreadManager.needRecheck = true
                // On failure both flags are set, so a later check knows the list is stale.
                ChatThreadManager.refreshPending = true
                // unreadTotal counts retries here: a retry runs only while it is below 3, and this
                // closure never resets it.
                if (ChatThreadManager.unreadTotal < 3) {
                    ChatThreadManager.unreadTotal += 1
                    // The refetch is launched in the app scope and not awaited, so this call
                    // returns right away.
                    getAppScope().launch(block = ChatThreadManagerReFetchChatThreadClosure())
                }
            }
        }
    }
}
