/*
 * No-argument callback that only calls the controller's onLoadMoreFailed.
 */
package com.maverick.chat.controller

import kotlin.jvm.internal.Lambda

internal class ChatRoomListControllerFetchPrivateChatsMoreOnlineClosure3 
(
	private val controller: ChatRoomListController
) : Lambda<Unit>(0), Function0<Unit> {
	override fun invoke() {
		controller.onLoadMoreFailed()
	}
}
