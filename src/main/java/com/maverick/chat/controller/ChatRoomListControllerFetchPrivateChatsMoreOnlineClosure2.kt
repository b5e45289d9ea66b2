/*
 * Passes a received chat list to refreshLoadFinishUi with the flags false, false, true, the
 * reverse of the initial-load callback's true, true, false.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat
import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerFetchPrivateChatsMoreOnlineClosure2 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(1), Function1<List<Chat>, Unit> {
	override fun invoke(list: List<Chat>) {
		controller.refreshLoadFinishUi(list, false, false, true)
	}
}
