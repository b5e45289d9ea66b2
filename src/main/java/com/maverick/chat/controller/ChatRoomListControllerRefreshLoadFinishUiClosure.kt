/*
 * Deferred UI step after a chat page loads: when the page was not empty, it inserts the messages
 * into the adapter, can scroll to the bottom and logs the scroll flag. An empty page leaves the
 * screen untouched.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.lobby.R
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerRefreshLoadFinishUiClosure(private val isNotEmpty: Boolean, private val controller: ChatRoomListController, private val chatHistory: List<Chat>, private val scrollToLastItem: Boolean, private val notifyAll: Boolean, private val isPullLoadMore: Boolean) : Lambda<Unit>(0), Function0<Unit> {
	override fun invoke() {
		if (isNotEmpty) {
			controller.chatAdapter.insertMoreMessages(
				messages = chatHistory,
				chatView = controller.rootView?.findViewById(R.id.rvUserChats),
				scrollToLastItem = scrollToLastItem,
				notifyAll = notifyAll,
				isPullLoadMore = isPullLoadMore
			)
			// Scrolling runs after the insertion, so the newest inserted message is already in the
			// adapter when the list moves to its end.
			if (scrollToLastItem) {
				controller.chatAdapter.scrollToLastItem(controller.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView)
			}
			RepositoryLog.logWithFlag(scrollToLastItem, "refreshLoadFinishUi()--   scrollToLastItem = ", "ChatRoomListController")
		}
	}
}
