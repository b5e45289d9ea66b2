/*
 * Adds the sending chats and then the newest server chats to the end of a chat history, and puts
 * the result into the adapter. It then chooses between the list and the empty-tips view. It exits
 * early if the view is detached or the list view is missing.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.database.entity.Chat
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ProFileActivityChatListControllerFetchToRightProfileChatOnlineClosure1x2(
    private val controller: ProFileActivityChatListController,
    private val chatHistory: MutableList<Chat>,
    private val sendingChats: List<Chat>,
    private val chatsFromServerNewest: List<Chat>
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (controller.isViewDetached) {
            return
        }
        if (controller.rootView?.findViewById<View>(com.maverick.lobby.R.id.rvUserChats) == null) {
            return
        }

        // Order matters: existing history comes first, then pending sends, then the newest server
        // chats.
        chatHistory.addAll(sendingChats)
        chatHistory.addAll(chatsFromServerNewest)

        // When the combined list is empty, the adapter keeps whatever items it already had.
        if (chatHistory.isNotEmpty()) {
            controller.chatAdapter.clear()
            controller.chatAdapter.addItems(chatHistory)
        }

        // Empty tips are shown only when both the server list and the sending list are empty, even
        // if the earlier history had items.
        if (chatsFromServerNewest.isNotEmpty()) {
            controller.showChatList()
        } else {
            if (sendingChats.isNotEmpty()) {
                controller.showChatList()
            } else {
                controller.showEmptyTips()
            }
        }
        // Load-more is finished on every path that gets past the guards above.
        controller.rootView?.findViewById<SmartRefreshLayout>(com.maverick.lobby.R.id.refreshRootUserChats)?.finishLoadMore()
    }
}
