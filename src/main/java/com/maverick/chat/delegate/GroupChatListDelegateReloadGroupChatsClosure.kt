/*
 * Reloads a group chat's history from a server-id cursor and merges it with the messages the chat
 * adapter already holds. One page of up to 100 messages is fetched through the view model, mapped,
 * sorted by server id and tidied. A failed fetch ends the run with no callback. On the main
 * thread, the fetched page is combined with sent adapter messages at or below the cursor and above
 * the newest fetched id, then sorted. Pending sends are added after that, and the list goes to
 * onSuccess.
 */
package com.maverick.chat.delegate

import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.data.RealChatMessageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ChatMapper

internal class GroupChatListDelegateReloadGroupChatsClosure(
    private val minMsgServerId: String,
    private val viewModel: ChatRoomViewModel,
    private val chatAdapter: ChatListAdapter,
    private val rvUserChats: RecyclerView?,
    private val onSuccess: (List<Chat>) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val fullMessageList = mutableListOf<Chat>()
        var msgServerIdCursor = minMsgServerId
        var hasNextPage = true
        // Cleared only by a failed fetch, and it gates everything after the loop.
        var isAllSynced = true
        while (hasNextPage) {
            when (val result = viewModel.fetchChatMessages(msgServerIdCursor, true, 100)) {
                is ApiResult.Success -> {
                    result.data.messagesList
                        .map { ChatMapper.fromMqttResponse(it) }
                        .sortedBy { it.messageIdServer }
                        .also { dataList ->
                            msgServerIdCursor = dataList.firstOrNull()?.messageIdServer ?: ""
                            // Only the realMessages part of the tidied page is kept for the merge.
                            fullMessageList.addAll(ChatUtil.tidyChatList(viewModel.chatIdInfo.chatId, dataList).realMessages)
                        }
                    hasNextPage = false
                }
                is ApiResult.Failure -> {
                    isAllSynced = false
                    hasNextPage = false
                }
            }
        }

        if (!isAllSynced) return

        // 先择出msgIdServer不大于minMsgServerId且已发送的消息子集
        val newMsgBeforeMinMsgServerId = chatAdapter.messageList.filterIsInstance<RealChatMessageItem>()
            .filter { (it.chat.messageIdServer ?: "") <= minMsgServerId && it.chat.hasSent }
            .map { it.chat }

        // This is the upper bound of the fetched range. An empty page gives an empty string, which
        // later skips the callback.
        val newMsgAfterFullMessageList = if (fullMessageList.isNotEmpty()) fullMessageList.last().messageIdServer else ""
        val allSendingList = viewModel.queryPendingChats()

        withContext(Dispatchers.Main) {
            if (rvUserChats != null) {
                val list = mutableListOf<Chat>()
                // A blank upper bound means no callback, even after a successful fetch. Server ids
                // are compared as strings, so "9" sorts after "10".
                if (!newMsgAfterFullMessageList.isNullOrBlank()) {
                    val newMsgAfterList = chatAdapter.messageList.filterIsInstance<RealChatMessageItem>()
                        .filter { (it.chat.messageIdServer ?: "") > newMsgAfterFullMessageList && it.chat.hasSent }
                        .map { it.chat }

                    list.apply {
                        addAll(newMsgBeforeMinMsgServerId)
                        addAll(fullMessageList)
                        addAll(newMsgAfterList)

                        // Sorting before the pending chats are added keeps unsent messages at the
                        // tail, whatever their ids.
                        sortBy { it.messageIdServer }

                        addAll(allSendingList)
                    }

                    onSuccess.invoke(list)
                }
            }
        }
    }
}
