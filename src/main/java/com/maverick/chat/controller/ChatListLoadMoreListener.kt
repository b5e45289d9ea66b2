/*
 * Handles load-more requests from the chat list's scroll listener on behalf of the list
 * controller. When more private chat data remains and the network is available, it shows a loading
 * indicator and posts a handler message to fetch more; otherwise it has the adapter add a
 * no-more-data header.
 */
package com.maverick.chat.controller

import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.chat.widget.ChatScrollListener
import com.maverick.base.util.LogUtil
import com.maverick.base.http.NetworkUtil

class ChatListLoadMoreListener(val listController: ChatRoomListController) :
    ChatScrollListener.OnLoadMoreListener {
    override fun onLoadMore(
        requestRefresh: String,
        recyclerView: BottomScrollDetachRecyclerView,
        isFromLocal: Boolean,
        requestLoadMore: String
    ) {
        listController.apply {
            if (hasMorePrivateChatData && NetworkUtil.isNetworkAvailable()) {
                LogUtil.d(
                    "ChatRoomListController",
                    "pullToLoadMorePrivateChats()--   hasMorePrivateChatData = true GetMorePrivateDataMsg action"
                )
                showLoadMoreLoading()
                // Removing any pending 40008 message first means repeated scroll triggers never
                // queue duplicate loads.
                handler.removeMessages(40008)
                handler.sendEmptyMessageDelayed(40008, 0L)
            } else {
                LogUtil.d(
                    "ChatRoomListController",
                    "pullToLoadMorePrivateChats()--   hasMorePrivateChatData = false addNoMoreDataHeader"
                )
                getChatAdapter().addNoMoreDataHeader(requestLoadMore, recyclerView)
            }
        }
    }


}
