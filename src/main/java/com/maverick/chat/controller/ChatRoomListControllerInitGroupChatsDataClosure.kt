/*
 * Queues message code 40003 on the controller's main handler, first removing any pending one, so
 * rapid repeated calls leave a single queued message.
 */
package com.maverick.chat.controller

import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerInitGroupChatsDataClosure 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(0), Function0<Unit> {
	override fun invoke() {
		controller.mainHandler.removeMessages(40003)
		controller.mainHandler.sendEmptyMessage(40003)
	}
}
