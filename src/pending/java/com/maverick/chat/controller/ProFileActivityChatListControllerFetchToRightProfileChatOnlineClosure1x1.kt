/*
 * Shows a prepared chat history in the list, but only while the controller's view is still
 * attached and the list view exists. It replaces the adapter contents, stops the load-more
 * animation and scrolls to the controller's target message.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ProFileActivityChatListControllerFetchToRightProfileChatOnlineClosure1x1(
    private val controller: ProFileActivityChatListController,
    private val chatHistory: List<Chat>
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (controller.isViewDetached) {
            return
        }
        if (controller.rootView?.findViewById<View>(com.maverick.lobby.R.id.rvUserChats) == null) {
            return
        }

        // The adapter is cleared first, so chatHistory replaces any previous items instead of
        // adding to them.
        controller.chatAdapter.clear()
        controller.chatAdapter.addItems(chatHistory)
        controller.showChatList()
        controller.rootView?.findViewById<SmartRefreshLayout>(com.maverick.lobby.R.id.refreshRootUserChats)?.finishLoadMore()
        // The RecyclerView is looked up again here; a null lookup is passed through to
        // scrollToPosition as it is.
        controller.chatAdapter.scrollToPosition(
            controller.rootView?.findViewById<RecyclerView>(
                com.maverick.lobby.R.id.rvUserChats
            ), controller.targetMessageId
        )
    }
}
