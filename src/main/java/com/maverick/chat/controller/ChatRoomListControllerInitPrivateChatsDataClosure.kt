/*
 * Handles the first batch of private chats by loading it into the adapter, forcing smooth
 * scrolling to the bottom, mirroring it into the view model, posting a poke-animation check and
 * ending the load-more UI.
 */
package com.maverick.chat.controller

import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.CheckNeedPlayPokeAnimEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.lobby.R
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerInitPrivateChatsDataClosure 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(2), Function2<Chat?, ArrayList<Chat>, Unit> {
	override fun invoke(chat: Chat?, list: ArrayList<Chat>) {
		// The flag is true only below 20 items, so 12 chats give true and 20 give false; a null
		// chat passes a null messageIdServer.
		controller.chatAdapter.initMessages(list, list.size < 20, chat?.messageIdServer)
		(controller.rootView?.findViewById<View>(R.id.rvUserChats) as BottomScrollDetachRecyclerView).setForceSmoothToBottom(true)
		// Clearing before addAll leaves chatList holding exactly this batch instead of appending
		// it to older entries.
		controller.viewModel.chatList.clear()
		controller.viewModel.chatList.addAll(list)
		RxBus.getInstance().post(CheckNeedPlayPokeAnimEvent())
		controller.finishLoadMoreUi { }
	}
}
