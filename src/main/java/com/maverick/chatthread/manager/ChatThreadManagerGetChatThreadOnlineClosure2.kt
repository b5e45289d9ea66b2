/*
 * Fetches one page of chat threads from the server and merges each thread into the local chat
 * thread table. After a recent call it first waits a random delay. It returns without fetching
 * when the network is down or no API token exists. On success, each private or group thread is
 * rebuilt as a ChatThreadInfo from the server data plus a few kept local fields, then stored, or
 * removed along with its chats. The UI is then refreshed, and the next page is launched on
 * ctmScope if the server reports more data. On failure, it updates the shared ChatThreadManager
 * fields fetching, count and assist id, and may launch a refetch.
 */
package com.maverick.chatthread.manager

import android.text.TextUtils
import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.http.ApiServices
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

internal class ChatThreadManagerGetChatThreadOnlineClosure2(
    private val serverMessageId: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info(ChatThreadManager.TAG, "getChatThreadOnLine()---   come in = updateXXYY serverMessageId = $serverMessageId")

        // 如果最近有通话行为，随机延时一段时间(4~12秒）再执行后续拉取操作
        val callService = CallModule.service
        if (callService.hasRecentCallReceived() || callService.hasRecentCallDeclined() || callService.hasRecentCallAccepted()) {
            // nextInt(8000) yields 0..7999, so the delay is 4000..11999 ms; for example, a draw of
            // 3500 gives 7500 ms.
            val randomDelayTime = Random.nextInt(8000).toLong() + 4000L
            delay(randomDelayTime)
        }

        // These checks run after any delay, so they reflect the state at the time of the actual
        // request.
        if (!NetworkUtil.isNetworkAvailable() || !LoginUtil.hasApiToken()) {
            return
        }
        // The timestamp is set before the request, so it is updated even when the call fails.
        ChatThreadManager.lastRefreshTime = System.currentTimeMillis()

        // A null serverMessageId is sent as an empty string, with 1000 as the second argument.
        val apiResult = ApiServices.userApi.getChatThreads(serverMessageId ?: "", 1000)
            .processApiResponse()
        when (apiResult) {
            is ApiResult.Success -> {
                // Success clears the assist id, while failure sets it to the requested id, so it
                // keeps the id of the last failed page.
                ChatThreadManager.setAssistMaxMessageServerID("")
                // The token is checked again after the network call; without one, the response is
                // dropped and nothing is written.
                if (!LoginUtil.hasApiToken()) {
                    LogUtil.info(ChatThreadManager.TAG, "getChatThreadOnLine()---   Success but not login")
                } else {
                    LogUtil.info(ChatThreadManager.TAG, "getChatThreadOnLine() updateXXYY success")
                    // fetching becomes false only on a logged-in success; the Failure branch sets
                    // it true.
                    ChatThreadManager.fetching = false

                    val threadsList = apiResult.data.chatThreadsList
                    if (threadsList != null) {
                        if (threadsList.isNotEmpty()) {
                            for (chatThread in threadsList) {
                                try {
                                    // Checked for each thread so the rest of the loop writes
                                    // nothing once the token is gone.
                                    if (!LoginUtil.hasApiToken()) continue
                                    val chatId = chatThread.chatId
                                    // The chat type is the parsed id's dayNumber compared against
                                    // ChatType ordinals; every other value is skipped.
                                    val chatType = ChatUtil.parseChatId(chatId).dayNumber
                                    val user = chatThread.user
                                    val readMessageId = chatThread.readMessageId
                                    if (chatType != ChatType.PRIVATE_CHAT.ordinal && chatType != ChatType.GROUP_CHAT.ordinal) {
                                        LogUtil.info(ChatThreadManager.TAG, "updateChatThreadForFetchOnline()---   error data ")
                                        continue
                                    }

                                    //更新chatThreadRoom
                                    val dbDao = ChatThreadManager.getDatabase().chatThreadInfoDao()
                                    // The existing row decides which read id is kept and supplies
                                    // the fields preserved below.
                                    val findById = dbDao.findById(chatId)

                                    // The row starts fresh, so any field not set here or copied
                                    // from findById is replaced by the ChatThreadInfo default.
                                    val chatThreadInfo = ChatThreadInfo()
                                    chatThreadInfo.chatId = chatId
                                    chatThreadInfo.chatType = chatType
                                    // The else branch runs only when a local row exists, both
                                    // latest ids are non-empty and equal, the local read id is
                                    // non-empty, the server read id is empty, and
                                    // isReadBefore(local read, local latest) is false. Example:
                                    // local latest "X" equals server "X", local read "R", server
                                    // read empty, so "R" is kept.
                                    if (findById == null ||
                                        TextUtils.isEmpty(findById.serverMessageId) ||
                                        TextUtils.isEmpty(chatThread.serverMessageId) ||
                                        findById.serverMessageId != chatThread.serverMessageId ||
                                        TextUtils.isEmpty(findById.msgIdServerRead) ||
                                        !TextUtils.isEmpty(chatThread.readMessageId) ||
                                        ChatUtil.isReadBefore(
                                            findById.msgIdServerRead,
                                            findById.serverMessageId
                                        )
                                    ) {
                                        // Empty server ids leave the field at its default rather
                                        // than copying the empty value.
                                        if (!TextUtils.isEmpty(chatThread.serverMessageId)) {
                                            chatThreadInfo.serverMessageId = chatThread.serverMessageId
                                        }
                                        if (!TextUtils.isEmpty(chatThread.readMessageId)) {
                                            chatThreadInfo.msgIdServerRead = chatThread.readMessageId
                                        }
                                    } else {
                                        // In the kept case msgIdServerRead is carried over from the
                                        // local row; the latest message id is copied.
                                        chatThreadInfo.msgIdServerRead = findById.msgIdServerRead
                                        if (!TextUtils.isEmpty(chatThread.serverMessageId)) {
                                            chatThreadInfo.serverMessageId = chatThread.serverMessageId
                                        }
                                    }
                                    // Copied as is, even when the server value is empty.
                                    chatThreadInfo.msgIdServerOthersRead = chatThread.seenMessageId

                                    // The send time and client message id survive only from an
                                    // existing row; new rows keep the defaults.
                                    if (findById != null) {
                                        chatThreadInfo.lastChatSendAt = findById.lastChatSendAt
                                        chatThreadInfo.clientMessageId = findById.clientMessageId
                                    }

                                    chatThreadInfo.sortKey = chatThread.sortKey
                                    chatThreadInfo.pin = chatThread.pin
                                    chatThreadInfo.latestTag = chatThread.latestTag.tag
                                    chatThreadInfo.latestTagMessageId = chatThread.latestTag.serverMessageId // 和server同步最新
                                    chatThreadInfo.latestTagType = chatThread.latestTag.tagType  // 和server同步最新
                                    chatThreadInfo.latestPartyTime = chatThread.latestPartyTime
                                    // The tag is cleared only when the tag, its message id and the
                                    // server read id are all non-empty and isLessThan(tag message
                                    // id, read id) holds. The server's readMessageId is used here,
                                    // not the merged msgIdServerRead.
                                    if (!(TextUtils.isEmpty(chatThreadInfo.latestTag) ||
                                                TextUtils.isEmpty(chatThreadInfo.latestTagMessageId) ||
                                                TextUtils.isEmpty(readMessageId))
                                    ) {
                                        if (ChatUtil.isLessThan(
                                                chatThreadInfo.latestTagMessageId,
                                                readMessageId
                                            )
                                        ) {
                                            chatThreadInfo.latestTag = ""
                                        }
                                    }

                                    val messagesList = chatThread.chatMessages.messagesList
                                    if (messagesList.isNotEmpty()) {
                                        // Sorting by messageIdServer puts the highest id last;
                                        // Chats with a null id sort first.
                                        val sortedChats = messagesList.map {
                                            ChatMapper.fromMqttResponse(it)
                                        }.sortedWith(ChatMessageIdComparator())
                                        // Group updates use the tidied real messages, and their
                                        // last element is passed as the latest chat.
                                        val realChats = ChatUtil.tidyChatList(chatId, sortedChats).realMessages
                                        if (realChats.isNotEmpty()) {
                                            val chat = realChats[realChats.size - 1]
                                            if (chatType == ChatType.GROUP_CHAT.ordinal) {
                                                GroupModule.service.updatePartyStateForFetchChatThread(realChats)
                                                GroupModule.service.updateGroupInfoForFetchChatThread(chatThread, chat)
                                            }
                                        }
                                        // The message type comes from the last sorted message, not
                                        // from realChats, so messages removed by tidyChatList can
                                        // still decide it.
                                        chatThreadInfo.lastChatMessageType = if (sortedChats.isNotEmpty()) {
                                            sortedChats[sortedChats.size - 1].messageType
                                        } else {
                                            0
                                        }
                                    } else {
                                        // A thread with no messages gets type 0.
                                        chatThreadInfo.lastChatMessageType = 0
                                    }

                                    if (chatType == ChatType.PRIVATE_CHAT.ordinal) {
                                        // User data is refreshed only for private threads whose
                                        // server entry includes a user.
                                        if (chatThread.hasUser()) {
                                            AppUserManager.updateUserForFetchChatThread(user)
                                        }
                                    }

                                    // A thread judged as deleted by the user is removed together
                                    // with its chats instead of being stored.
                                    if (chatThreadInfo.isMyDeleteChatThread()) {
                                        dbDao.removeByChatId(chatId)
                                        ChatThreadManager.getDatabase().chatDao().removeChat(chatId)
                                    } else {
                                        dbDao.insertOrUpdate(chatThreadInfo)
                                    }
                                } catch (ex: Throwable) {
                                    // A failure on one thread is logged, and the loop continues
                                    // with the next thread.
                                    CacheErrorLogger.logError(
                                        ex,
                                        "updateChatThreadForFetchOnline()---   Exception = ",
                                        ChatThreadManager.TAG
                                    )
                                }
                            }

                            // 数据更新后, 通知更新UI
                            ChatThreadManager.updateChatThreadData()

                            //如果还有更多的数据要获取，那么立即获取下一页
                            if (apiResult.data.moreData) {
                                // The outer isNotEmpty check guarantees last() has an element;
                                // that thread's serverMessageId becomes the next request's id. The
                                // page runs as a separate coroutine on ctmScope, so this call does
                                // not wait for it.
                                try {
                                    if (LoginUtil.hasApiToken()) {
                                        ctmScope.launch(
                                            block = ChatThreadManagerGetNextPageChatThreadClosure1x1(threadsList.last().serverMessageId)
                                        )
                                    }
                                } catch (ex: Throwable) {
                                    CacheErrorLogger.logError(
                                        ex,
                                        "getNextPageChatThread()---   Exception = ",
                                        ChatThreadManager.TAG
                                    )
                                }
                            }
                        }
                        // Logged for every non-null list; an empty list skips the UI refresh and
                        // paging.
                        LogUtil.info(ChatThreadManager.TAG, "getChatThreadOnLine()---   updateXXYY threadsList.size = ${threadsList.size}")
                    }
                }
            }
            is ApiResult.Failure -> {
                // The requested id is stored as the assist id, so the failed page's position is
                // kept.
                ChatThreadManager.fetching = true
                ChatThreadManager.setAssistMaxMessageServerID(serverMessageId ?: "")
                // Each failure while count is below 3 raises it by one, so from 0 at most three
                // refetches are launched (0→1, 1→2, 2→3). Later failures only log, and nothing in
                // this code resets count.
                if (ChatThreadManager.count < 3) {
                    ChatThreadManager.count++
                    if (!LoginUtil.hasApiToken()) {
                        LogUtil.info(
                            ChatThreadManager.TAG,
                            "getChatThreadOnLine()---   Failure but not login"
                        )
                    } else {
                        try {
                            if (LoginUtil.hasApiToken()) {
                                // The refetch runs as a separate coroutine on ctmScope; a launch
                                // error is logged rather than thrown.
                                ctmScope.launch(
                                    block = ChatThreadManagerReFetchChatThreadClosure1x1()
                                )
                            }
                        } catch (ex: Throwable) {
                            CacheErrorLogger.logError(ex, "reFetchChatThread()---   Exception = ", ChatThreadManager.TAG)
                        }
                    }
                }
                // Logged whether or not a refetch was launched.
                LogUtil.info(
                    ChatThreadManager.TAG,
                    "getChatThreadOnLine()---   Failure = ${apiResult.error}"
                )
            }
            else -> Unit
        }
    }
}
