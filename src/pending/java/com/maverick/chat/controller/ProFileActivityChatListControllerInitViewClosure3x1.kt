/*
 * Load-more callback: with load-more enabled and the network available it posts 40009 to the
 * controller's handler, otherwise it closes the refresh layout's load-more.
 */
package com.maverick.chat.controller

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.lobby.R
import network.NetworkState

class ProFileActivityChatListControllerInitViewClosure3x1(
    private val controller: ProFileActivityChatListController
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (controller.isLoadMoreEnabled && NetworkState.isAvailable()) {
            // Ask the handler to load the next page of chats
            controller.handler.removeMessages(40009)
            controller.handler.sendEmptyMessageDelayed(40009, 0L)
        } else {
            // Skipped silently when rootView or the layout is missing.
            controller.rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)?.finishLoadMore()
        }
    }
}
