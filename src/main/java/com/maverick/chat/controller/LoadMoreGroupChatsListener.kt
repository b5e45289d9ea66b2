/*
 * Handles a scroll-triggered load-more for group chats. While more pages remain and the network is
 * connected, it asks the list controller's handler for the next page. Otherwise it adds a
 * no-more-data header at the given start.
 */
package com.maverick.chat.controller

import com.maverick.base.http.NetworkUtil
import com.maverick.base.util.LogUtil
import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.chat.widget.ChatScrollListener

class LoadMoreGroupChatsListener(private val listController: ChatRoomListController) : ChatScrollListener.OnLoadMoreListener {
    override fun onLoadMore(message: String, contentView: BottomScrollDetachRecyclerView, animate: Boolean, start: String) {
        if (listController.hasMoreGroupChats && NetworkUtil.isNetworkConnected()) {
            LogUtil.info("ChatRoomListController", "pullToLoadMoreGroupChats()--   hasMoreGroupChatData = true sendGetMoreGroupDataOnLineMsg action")
            // Re-post the request for the next page of group chats
            listController.handler.removeMessages(40004)
            listController.handler.sendEmptyMessageDelayed(40004, 0L)
        } else {
            LogUtil.info("ChatRoomListController", "pullToLoadMoreGroupChats()--   hasMoreGroupChatData = false addNoMoreDataHeader")
            listController.getChatAdapter().addNoMoreDataHeader(start, contentView)
        }
    }
}
