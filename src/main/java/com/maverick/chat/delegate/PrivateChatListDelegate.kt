/*
 * Fetches pages of private chat messages from the server through ChatRoomViewModel on the IO
 * dispatcher and returns the resulting Chat list to the caller on the main thread. The initial and
 * load-more fetches page from the server id of the adapter's first message. They map each response
 * message to a Chat, sort by messageIdServer and tidy the list with ChatUtil, then save the kept
 * messages through the view model before handing them to the caller. Initial data loading and
 * reloading are delegated to closure objects launched as the coroutine block. No state other than
 * the log tag lives in this class.
 */
package com.maverick.chat.delegate

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chat.controller.StringToastHelper
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads private chats into the chat list:
 * - Initial load
 * - Reload
 * - Load-more (older messages)
 */
class PrivateChatListDelegate {

    @JvmField
    val logTag = "PrivateChatListDelegate"

    /**
     * onMoreDataLoaded is invoked on the IO dispatcher, while onAdapterFinished is invoked on
     * Main, so callers must not touch views in the first callback.
     */
    fun fetchPrivateChatsOnlineInit(
        scope: LifecycleCoroutineScope,
        chatRoomViewModel: ChatRoomViewModel,
        chatAdapter: ChatListAdapter,
        recyclerView: RecyclerView?,
        onMoreDataLoaded: (Boolean) -> Unit,
        onAdapterFinished: (List<Chat>) -> Unit,
        onTimeout: () -> Unit,
    ) {
        LogUtil.info(logTag, "fetchPrivateChatsOnlineInit()--   ")
        scope.launch(Dispatchers.IO) {
            // The adapter's first message is the paging cursor; a missing item or id becomes an
            // empty string through orEmpty.
            val firstMsgIdServer: String = chatAdapter.getFirstMessageIdServer()?.messageIdServer.orEmpty()
            LogUtil.info(logTag, "fetchPrivateChatsOnlineInit()--   firstMsgIdServer = $firstMsgIdServer")
            // The list stays empty on failure or on an empty response, and it is still passed to
            // onAdapterFinished below.
            val chatsList: ArrayList<Chat> = ArrayList()

            // fetchMorePrivateChatsOnline passes the same arguments, so both paths request the
            // same page for the same cursor.
            val result = chatRoomViewModel.fetchChatMessages(
                firstMsgIdServer,
                false,
                20
            )
            if (result is ApiResult.Success) {
                val messageList = result.data
                val hasMorePrivateChatData = messageList.moreData
                if (!messageList.messagesList.isNullOrEmpty()) {
                    // Messages are sorted ascending by server id before tidying, so the saved and
                    // returned order does not depend on the server's order.
                    val chatsFromServer = messageList.messagesList.map {
                        ChatMapper.fromMqttResponse(it, null, true)
                    }.sortedBy { it.messageIdServer }
                    // Only realMessages from the tidied result are saved and returned; anything
                    // else ChatUtil produces is dropped here.
                    val fixedChatsFromServer = ChatUtil.tidyChatList(
                        chatRoomViewModel.chatIdInfo.chatId,
                        chatsFromServer
                    )
                    LogUtil.info(
                        logTag,
                        "fetchPrivateChatsOnlineInit()--   chatsFromServerSize = ${chatsFromServer.size}, realMessagesSize = ${fixedChatsFromServer.realMessages.size}"
                    )
                    // This guard keeps an empty batch from being saved.
                    if (fixedChatsFromServer.realMessages.isNotEmpty()) {
                        chatsList += fixedChatsFromServer.realMessages
                        chatRoomViewModel.saveOnlineUserChats(fixedChatsFromServer.realMessages)
                    }
                }
                // The moreData flag is reported even when messagesList was null or empty.
                onMoreDataLoaded(hasMorePrivateChatData)
                RepositoryLog.logWithFlag(
                    hasMorePrivateChatData,
                    "fetchPrivateChatsOnlineInit()--   hasMorePrivateChatData = ",
                    logTag
                )

            } else if (result is ApiResult.Failure) {
                // On failure only a toast is shown and onMoreDataLoaded is skipped, but the
                // main-thread step below still runs with the empty list.
                StringToastHelper.showStringToast(
                    R.string.toast_insta_disconnect_fail,
                    AppContext.getContext()
                )
            }
            // When recyclerView was null at call time, the adapter callback is skipped entirely;
            // the check uses the captured argument, not a fresh lookup.
            withContext(Dispatchers.Main) {
                if (recyclerView != null) {
                    onAdapterFinished(chatsList)
                }
            }
        }
    }

    /**
     * This path has the same cursor, mapping, tidy and save steps as fetchPrivateChatsOnlineInit;
     * it differs in its logging and in how the failure toast is shown.
     */
    fun fetchMorePrivateChatsOnline(
        scope: LifecycleCoroutineScope,
        chatRoomViewModel: ChatRoomViewModel,
        chatAdapter: ChatListAdapter,
        recyclerView: RecyclerView?,
        onMoreDataLoaded: (Boolean) -> Unit,
        onAdapterFinished: (List<Chat>) -> Unit,
        onNoMoreData: () -> Unit,
    ) {

        scope.launch(Dispatchers.IO) {
            val firstMsgIdServer: String = chatAdapter.getFirstMessageIdServer()?.messageIdServer.orEmpty()
            LogUtil.info(logTag, "fetchMorePrivateChatsOnline()--   firstMsgIdServer = $firstMsgIdServer")
            val chatsList: ArrayList<Chat> = ArrayList()

            val result = chatRoomViewModel.fetchChatMessages(
                firstMsgIdServer,
                false,
                20
            )
            if (result is ApiResult.Success) {
                val messageList = result.data
                val hasMoresPrivateChatData = messageList.moreData
                if (!messageList.messagesList.isNullOrEmpty()) {
                    val chatsFromServer = messageList.messagesList.map {
                        ChatMapper.fromMqttResponse(it, null, true)
                    }.sortedBy { it.messageIdServer }
                    val fixedChatsFromServer = ChatUtil.tidyChatList(
                        chatRoomViewModel.chatIdInfo.chatId,
                        chatsFromServer
                    )
                    if (fixedChatsFromServer.realMessages.isNotEmpty()) {
                        chatsList += fixedChatsFromServer.realMessages
                        chatRoomViewModel.saveOnlineUserChats(fixedChatsFromServer.realMessages)
                    }
                }
                onMoreDataLoaded(hasMoresPrivateChatData)
                LogUtil.info(
                    logTag,
                    "fetchMorePrivateChatsOnline()--   hasMorePrivateChatData = $hasMoresPrivateChatData"
                )
            } else if (result is ApiResult.Failure) {
                // The string resource is resolved through the application context here rather than
                // being passed to a helper as an id.
                ToastUtils.showToast(
                    AppContext.getContext(),
                    AppContext.getContext().getString(R.string.toast_insta_disconnect_fail)
                )
            }
            // The same null check on the captured recyclerView gates the main-thread callback.
            withContext(Dispatchers.Main) {
                if (recyclerView != null) {
                    onAdapterFinished(chatsList)
                }
            }
        }
    }

    /**
     * All work runs inside the closure object, which is used as the IO coroutine block; it takes
     * recyclerView before chatAdapter, unlike this method's parameter order.
     */
    fun initDataPrivateChats(
        scope: LifecycleCoroutineScope,
        chatRoomViewModel: ChatRoomViewModel,
        chatAdapter: ChatListAdapter,
        recyclerView: RecyclerView?,
        onDataLoaded: (Chat?, ArrayList<Chat>) -> Unit,
        onNoMoreData: () -> Unit,
    ) {
        LogUtil.info(logTag, "initDataPrivateChats()---   come in")
        scope.launch(
            Dispatchers.IO,
            block = PrivateChatListDelegateInitDataPrivateChatsClosure(
                chatRoomViewModel,
                recyclerView,
                chatAdapter,
                onDataLoaded,
                onNoMoreData
            )
        )
    }

    fun reloadPrivateChats(
        scope: LifecycleCoroutineScope,
        chatRoomViewModel: ChatRoomViewModel,
        chatAdapter: ChatListAdapter,
        recyclerView: RecyclerView?,
        onReloaded: (List<Chat>) -> Unit,
    ) {
        // The reload closure takes chatAdapter first, then the view model, recyclerView and
        // callback, so its argument order differs from the init closure's.
        scope.launch(
            Dispatchers.IO,
            block = PrivateChatListDelegateReloadPrivateChatsClosure(
                chatAdapter,
                chatRoomViewModel,
                recyclerView,
                onReloaded
            )
        )
    }
}
