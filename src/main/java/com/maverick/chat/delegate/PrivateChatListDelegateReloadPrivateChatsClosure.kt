/*
 * Refetches up to 50 server messages using the adapter's earliest server id as the cursor, then
 * maps, sorts and tidies them into real messages. A failed fetch ends the run with no UI change.
 * Otherwise, when a RecyclerView exists and the batch is non-empty, it merges three groups of sent
 * messages. These are adapter messages at or before the old cursor, the fetched batch, and adapter
 * messages after the batch's last id. It sorts them by server id, appends pending local chats, and
 * hands the list to onSuccess.
 */
package com.maverick.chat.delegate

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.data.RealChatMessageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.format.ChatUtil
import app.mapper.ChatMapper

internal class PrivateChatListDelegateReloadPrivateChatsClosure(
    val chatAdapter: ChatListAdapter,
    val viewModel: ChatRoomViewModel,
    val rvUserChats: RecyclerView?,
    val onSuccess: (List<Chat>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val history = ArrayList<Chat>()
        var stopProcess = false
        // This is empty when the adapter has no such message, and it serves both as the request
        // cursor and as the upper bound for the older adapter rows kept.
        val earliestMsg = chatAdapter.getFirstMessageIdServer(false)?.messageIdServer ?: ""
        var cursor = earliestMsg
        var loading = true
        // repeat the request until it either succeeds or fails
        while (loading) {
            // Only Success or Failure ends the loop; any other result repeats the same request
            // with the cursor unchanged.
            when (val response = viewModel.fetchChatMessages(cursor, true, 50)) {
                is ApiResult.Success -> {
                    response.data.messagesList
                        .map {
                            ChatMapper.fromMqttResponse(it)
                        }
                        .sortedBy { it.messageIdServer }
                        .let {
                            cursor = it.firstOrNull()?.messageIdServer ?: ""
                            history.addAll(ChatUtil.tidyChatList(viewModel.chatIdInfo.chatId, it).realMessages)
                        }
                    loading = false
                }
                is ApiResult.Failure -> {
                    stopProcess = true
                    loading = false
                }
                else -> {}
            }
        }
        if (stopProcess) {
            return
        }

        val listEarliest = ArrayList<Chat>()
        // Server ids are compared as strings; with an empty earliestMsg only sent rows whose id is
        // null or empty qualify.
        listEarliest.addAll(chatAdapter.messageList.filterIsInstance<RealChatMessageItem>().filter { (it.chat.messageIdServer ?: "") <= earliestMsg && (it.chat.hasSent) }.map { it.chat })
        // An empty batch leaves this blank, so nothing reaches onSuccess.
        val latestMsg = if (history.isNotEmpty()) history.last().messageIdServer else ""
        val localList = viewModel.queryPendingChats()

        withContext(Dispatchers.Main) {
            // Without a RecyclerView the fetched data is dropped.
            if(rvUserChats==null) {
                return@withContext
            }

            if (!latestMsg.isNullOrBlank()) {
                val listLatest = ArrayList<Chat>()
                // Only sent adapter rows with ids strictly greater than the batch's last id are
                // kept, so rows already covered by the fetch are not duplicated.
                listLatest.addAll(chatAdapter.messageList.filterIsInstance<RealChatMessageItem>().filter { (it.chat.messageIdServer ?: "") > latestMsg && (it.chat.hasSent) }.map { it.chat })
                val newList = ArrayList<Chat>()
                newList.addAll(listEarliest)
                newList.addAll(history)
                newList.addAll(listLatest)
                if (newList.isNotEmpty() && newList.size > 1) {
                    // The three groups are sorted together by string server id so older, fetched
                    // and newer messages interleave in id order.
                    newList.sortBy {
                        it.messageIdServer
                    }
                }
                // Pending chats are added after sorting, so they always sit at the end.
                newList.addAll(localList)
                onSuccess(newList)
            }
        }
    }
}
