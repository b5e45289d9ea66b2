/*
 * Loads and pages a group chat room's message list. Database and network work runs on the IO
 * dispatcher, and the adapter is updated on the main thread. The initial load combines a local
 * page with pending sends and calls the caller's online request when the page is short. Reload
 * captures the adapter's first server id and hands the work to a separate closure. Fetching more
 * picks a paging anchor from the adapter's first message, requests 20 older messages, saves them,
 * and returns the merged list.
 */
package com.maverick.chat.delegate

import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.MessageType
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import app.chat.format.ChatUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mapper.ChatMapper
import toast.ToastUtils

class GroupChatListDelegate {

    companion object

    fun initDataGroupChats(
        lifecycleScope: LifecycleCoroutineScope,
        viewModel: ChatRoomViewModel,
        chatAdapter: ChatListAdapter,
        mRecycler: RecyclerView,
        sendInitGroupDataOnLineMsg: () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            val chatList: MutableList<Chat> = mutableListOf()
            val chids = viewModel.queryLocalChats(20)
            chatList.addAll(ChatUtil.mergeJoinGroupMessages(chids))
            // Messages still being sent go after the stored history, so they appear last.
            val messages = viewModel.queryPendingChats()
            chatList.addAll(messages)
            // A page under 20 items means local history has run out. For example, 12 stored plus 3
            // pending gives 15, so head tips are shown and the online request below is made.
            val hasHeadTips = chatList.size < 20
            withContext(Dispatchers.Main) {
                chatAdapter.initMessages(chatList, hasHeadTips, null)
            }

            if (chatList.isEmpty() || chatList.size < 20)
                // Invoked from the IO coroutine, after the adapter has been handed the local page.
                sendInitGroupDataOnLineMsg()

            // Subscribe to the group when the current user has not joined it yet
            if (!GroupModule.service.meJoined(viewModel.chatIdInfo.roomId)) {
                // The closure receives the view model and runs on the IO dispatcher inside this
                // coroutine.
                withContext(Dispatchers.IO, GroupChatListDelegateSubscribeGroupClosure2(viewModel))
            }
        }
    }

    fun reloadGroupChats(
        lifecycleScope: LifecycleCoroutineScope,
        chatRoomViewModel: ChatRoomViewModel,
        chatListAdapter: ChatListAdapter,
        mRecycler: RecyclerView,
        onReloaded: (List<Chat>) -> Unit
    ) {
        // Read on the calling thread before launching. An adapter with no first message yields an
        // empty id.
        val firstMessageId = chatListAdapter.getFirstMessageIdServer(false)?.messageIdServer ?: ""
        lifecycleScope.launch(
            Dispatchers.IO,
            block = GroupChatListDelegateReloadGroupChatsClosure(
                firstMessageId,
                chatRoomViewModel,
                chatListAdapter,
                mRecycler,
                onReloaded
            )
        )
    }

    fun fetchMoreGroupChatsOnline(
        lifecycleScope: LifecycleCoroutineScope,
        viewModel: ChatRoomViewModel,
        chatListAdapter: ChatListAdapter,
        rvUserChats: RecyclerView,
        fetchOnSuccess: (hasMorePrivateChatData: Boolean) -> Unit,
        finishLoadMoreUi: (List<Chat>) -> Unit,
        onFetchFinished: () -> Unit
    ) {
        // Each value re-reads the adapter's first message. Missing values fall back to an empty id
        // or to type 0, which the special case below does not match.
        val msgId1 = chatListAdapter.getFirstMessageIdServer()?.messageIdServer?:""
        val msgId2 = chatListAdapter.getFirstMessageIdServer()?.messageIdServerJoinGroupFirst?:""
        val messageType = chatListAdapter.getFirstMessageIdServer()?.messageType?: 0
        val messageSubType = chatListAdapter.getFirstMessageIdServer()?.messageSubType?: 0
        // Join messages page from the id of the group's first message instead of their own id
        val firstMsgIdServer =
            if (((messageType == MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value)
                        || (messageType == MessageType.MESSAGE_TYPE_SYSTEM.value) && messageSubType == 1)
                && !TextUtils.isEmpty(msgId2)) {
            msgId2
        } else {
            msgId1
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val chatHistory: MutableList<Chat> = mutableListOf()
            val res = viewModel.fetchChatMessages(firstMsgIdServer, false, 20)
            when (res) {
                is ApiResult.Success -> {
                    val genesisResult = res.data
                    val hasMorePrivateChatData = genesisResult.moreData
                    // Mapped server messages are ordered by messageIdServer before tidying.
                    val chatDatas = genesisResult.messagesList
                        .map { ChatMapper.fromMqttResponse(it) }
                        .sortedBy { it.messageIdServer }
                    val chats = ChatUtil.tidyChatList(
                        viewModel.chatIdInfo.chatId,
                        chatDatas
                    )
                    // Only realMessages from the tidied result are merged and saved. An empty page
                    // leaves chatHistory empty.
                    val result: List<Chat> = chats.realMessages
                    if (result.isNotEmpty()) {
                        chatHistory.addAll(ChatUtil.mergeJoinGroupMessages(result))
                        viewModel.saveOnlineUserChats(result)
                    }
                    // Called on the IO dispatcher, so a callback that touches views must switch
                    // threads itself.
                    fetchOnSuccess(hasMorePrivateChatData)
                    LogUtil.info(
                        "GroupChatListDelegate",
                        "fetchMoreGroupChatsOnline()--   hasMorePrivateChatData = $hasMorePrivateChatData"
                    )
                }

                is ApiResult.Failure -> {
                    // On failure only a toast is shown. fetchOnSuccess is skipped, but the UI is
                    // still finished below with an empty list.
                    ToastUtils.show(
                        AppContext.getContext(),
                        AppContext.getContext()
                            .getString(R.string.toast_insta_disconnect_fail)
                    )
                }
            }
            // Runs after either outcome, handing over whatever chatHistory collected.
            withContext(Dispatchers.Main) {
                if (rvUserChats != null) finishLoadMoreUi(chatHistory)
            }
        }
    }

}
