/*
 * Builds the first view of a private chat by reading up to 20 local messages plus all pending
 * ones, and the other party's last-read server id from this chat's thread row. On the main thread
 * it passes that read marker to the adapter and the combined list to finishLoadMoreUi. When the
 * combined count is under 20, it triggers the online initial-data request.
 */
package com.maverick.chat.delegate

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


/**
 * Loads the newest local page plus the messages still being sent, then requests
 * server data when the page is short.
 */
internal class PrivateChatListDelegateInitDataPrivateChatsClosure(
    val viewModel:  ChatRoomViewModel,
    val rvUserChats : RecyclerView?,
    val chatAdapter : ChatListAdapter,
    val finishLoadMoreUi: (Chat?,ArrayList<Chat>) -> Unit,
    val sendGetInitPrivateDataOnLineMsg: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatId = viewModel.chatIdInfo.chatId
        val history = ArrayList<Chat>()
        history.addAll(viewModel.queryLocalChats(20))
        // Pending chats go after the local page and count toward the 20 threshold, so 15 local
        // plus 5 pending skips the server request.
        history.addAll(viewModel.queryPendingChats())
        // This stays an empty string when no thread row exists for chatId.
        var lastReadMessageIdServer = ""
        val session = viewModel.repo.db.chatThreadInfoDao().findById(chatId)
        if (session != null) {
            lastReadMessageIdServer = session.msgIdServerOthersRead
        }
        withContext(Dispatchers.Main) {
            chatAdapter.setFellowLastReadMsgId(lastReadMessageIdServer)
            finishLoadMoreUi(null, history)
        }
        // fewer local messages than a page: ask the server for the initial data
        if (history.isEmpty() || history.size < 20) {
            if (rvUserChats != null) {
                // The request is queued on the RecyclerView's UI thread to run after work already
                // posted there; without a view it runs on Main directly.
                rvUserChats.post {
                    sendGetInitPrivateDataOnLineMsg()
                }
            } else {
                withContext(Dispatchers.Main) { sendGetInitPrivateDataOnLineMsg() }
            }
        }
    }
}
