/*
 * Reloads group messages into the adapter and scrolls to the newest one, but only while the view
 * is attached and its chat list view can be found.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.maverick.lobby.R
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerReloadGroupMessageClosure 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(1), Function1<List<Chat>, Unit> {
	override fun invoke(list: List<Chat>) {
		if (!controller.isViewDetached && controller.rootView?.findViewById<View?>(R.id.rvUserChats) != null) {
			controller.chatAdapter.initMessages(list, list.size < 20, null)
			controller.chatAdapter.scrollToLastItem(controller.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView)
		}
		// This runs outside the guard, so the read request is sent even when the view is detached
		// or missing.
		controller.viewModel.sendReadChatRequest()
	}
}
