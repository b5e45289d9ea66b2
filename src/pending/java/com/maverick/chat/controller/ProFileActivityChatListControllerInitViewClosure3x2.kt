/*
 * Load-more error handler: prints the stack trace, then finishes load-more on the refresh layout,
 * skipped when rootView or the layout is missing.
 */
package com.maverick.chat.controller

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.maverick.lobby.R

class ProFileActivityChatListControllerInitViewClosure3x2(
    private val controller: ProFileActivityChatListController
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        e.printStackTrace()
        controller.rootView?.findViewById<SmartRefreshLayout>(R.id.refreshRootUserChats)?.finishLoadMore()
    }
}
