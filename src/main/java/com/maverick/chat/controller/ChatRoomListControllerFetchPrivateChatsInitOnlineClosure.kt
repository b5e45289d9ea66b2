/*
 * Callback that stores its Boolean argument as the controller's initialLoadEnabled flag and does
 * nothing else.
 */
package com.maverick.chat.controller

import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerFetchPrivateChatsInitOnlineClosure 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
	override fun invoke(p1: Boolean) {
		controller.initialLoadEnabled = p1
	}
}
