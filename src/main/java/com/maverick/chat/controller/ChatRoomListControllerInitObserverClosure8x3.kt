package com.maverick.chat.controller

/**
 * Guest-state observer: goes straight to the adapter, which shows or hides the chat background.
 */
internal class ChatRoomListControllerInitObserverClosure8x3(
	private val receiver: ChatRoomListController
) : (Boolean?) -> Unit {
	override fun invoke(p1: Boolean?) {
		receiver.chatAdapter.updateChatBg(p1)
	}
}
