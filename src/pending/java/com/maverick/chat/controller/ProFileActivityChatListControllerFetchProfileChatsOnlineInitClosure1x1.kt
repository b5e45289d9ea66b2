/*
 * Main-thread step of the initial profile chat load: it replaces the adapter's contents with the
 * prepared history and chooses between the chat list and the empty tips.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference

class ProFileActivityChatListControllerFetchProfileChatsOnlineInitClosure1x1(
    private val controller: ProFileActivityChatListController,
    private val chatHistory: List<Chat>,
    private val chatsFromServer: List<Chat>,
    private val sendingChats: AtomicReference<List<Chat>?>
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(controller) {
            // Nothing is touched once the view has detached or its list view is missing.
            if (isViewDetached) return
            if (rootView?.findViewById<View>(R.id.rvUserChats) == null) return
            if (chatHistory.isNotEmpty()) {
                chatAdapter.clear()
                chatAdapter.addItems(chatHistory)
                LogUtil.debug("fetchProfileChatsOnlineInit()--   chatAdapter.insertMessage")
            }
            if (chatsFromServer.isNotEmpty()) {
                showChatList()
            } else if (sendingChats.get()!!.isNotEmpty()) {
                showChatList()
            } else {
                showEmptyTips()
            }
            // The load-more spinner is finished even when no chats arrived.
            rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)?.finishLoadMore()
        }
    }
}
