/*
 * Fetches the next page of up to 50 older profile chats, anchored on the last non-empty chat in
 * the adapter, and appends them to the list. Fetched chats are sorted newest first and followed by
 * the items from createChatListItems, whose flag says whether the server reported no more data.
 * The fetched chats are passed to resendChats, and the view is updated on the main thread only
 * while it is attached and the chat list view exists. On failure a network error toast is shown
 * and the load-more spinner is finished.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.launchOnMain
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.base.util.LogUtil
import com.maverick.base.kotlin_ext.appContext
import mapping.toChat
import com.maverick.base.component.ApiResult
import toast.ToastHelper

class ProFileActivityChatListControllerFetchOldProfileChatsOnlineClosure(
    private val controller: ProFileActivityChatListController
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(controller) {
            val chatsFromServer = mutableListOf<Chat>()
            val sendingChats = ArrayList<Chat>()
            val chatHistory = mutableListOf<Chat>()
            val chatList = chatAdapter.items
            // Last chat in the adapter that is not an empty one
            val lastChat = chatList?.asReversed()?.firstOrNull { !isEmptyChat(it) }
            // An empty string stands for no anchor when the adapter has no usable chat.
            val lastMsgIdServer = lastChat?.messageIdServer ?: ""
            LogUtil.debug("fetchOldProfileChatsOnline()--   lastMsgIdServer = $lastMsgIdServer")

            when (val result = chatRoomViewModel.fetchChatMessages(lastMsgIdServer, false, 50)) {
                is ApiResult.Success -> {
                    // moreData from the server decides whether load-more stays enabled and which
                    // trailing items are built below.
                    this.isLoadMoreEnabled = result.data.moreData
                    if (result.data.messagesList != null) {
                        if (result.data.messagesList.isNotEmpty()) {
                            val chatFetch = result.data.messagesList.map { it.toChat(null, true) }
                            // Sorted ascending by messageIdServer and reversed, so the page runs
                            // newest to oldest, matching the adapter order.
                            val temp = chatFetch.sortedWith(compareBy { it.messageIdServer }).asReversed()
                            chatsFromServer.addAll(temp)
                        }
                    }
                    LogUtil.debug("fetchOldProfileChatsOnline()--   chatsFetchOnline.size = ${chatsFromServer.size}")
                    chatHistory.addAll(chatsFromServer)
                    // 有更多数据可用
                    if (this.isLoadMoreEnabled) {
                        chatHistory.addAll(createChatListItems(false))
                    }
                    // 已全部加载完
                    else {
                        chatHistory.addAll(createChatListItems(true))
                    }

                    chatRoomViewModel.resendChats(chatsFromServer)
                    LogUtil.debug("fetchOldProfileChatsOnline()--   hasMoreProfileChatData = $isLoadMoreEnabled")
                    // The lists are captured here and read later on the main thread; that work is
                    // skipped if the view has detached or the list view is gone.
                    launchOnMain({
                        if (!isViewDetached) {
                            if (rootView?.findViewById<View>(R.id.rvUserChats) != null) {
                                if (chatHistory.isNotEmpty()) {
                                    // Older chats go after the existing items, at the end of the
                                    // adapter.
                                    chatAdapter.appendMessageLast(chatHistory)
                                    LogUtil.debug("fetchOldProfileChatsOnline()--   chatAdapter.insertMessage")
                                }
                                // sendingChats is never filled here, so an empty page leads to the
                                // empty tips only when the adapter held no earlier messages.
                                if (chatsFromServer.isNotEmpty()) {
                                    showChatList()
                                } else if (sendingChats.isNotEmpty() || lastChat != null) {
                                    showChatList()
                                } else {
                                    showEmptyTips()
                                }
                                // Ends the load-more animation whether or not anything was
                                // appended.
                                rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)?.finishLoadMore()
                            }
                        }
                    }, null)
                }
                is ApiResult.Failure -> {
                    // As on the success path, the load-more spinner is finished here.
                    ToastHelper.show(appContext, appContext.getString(R.string.common_net_work_error))
                    launchOnMain({
                        if (!isViewDetached) {
                            rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)?.finishLoadMore()
                        }
                    }, null)
                }
            }
        }
    }
}
