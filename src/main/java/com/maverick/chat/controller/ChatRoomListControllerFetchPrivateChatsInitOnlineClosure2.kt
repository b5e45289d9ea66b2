/*
 * Passes a received chat list to refreshLoadFinishUi with the flags true, true, false, the reverse
 * of the load-more callback's false, false, true.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerFetchPrivateChatsInitOnlineClosure2 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(1), Function1<List<Chat>, Unit> {
	override fun invoke(list: List<Chat>) {
		controller.refreshLoadFinishUi(list, true, true, false)
	}
}
