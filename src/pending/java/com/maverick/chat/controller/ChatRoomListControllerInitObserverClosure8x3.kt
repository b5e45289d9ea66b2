package com.maverick.chat.controller

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChatRoomListControllerInitObserverClosure8x3(receiver: Any?) : FunctionReferenceImpl(1, receiver, ChatRoomListController::class.java, "onChatBgUpdated", "onChatBgUpdated(Z)V", 0), Function1<Boolean, Unit> {
	/**
	 * Goes straight to the adapter rather than through the referenced onChatBgUpdated.
	 */
	override fun invoke(p1: Boolean) {
		(this.receiver as ChatRoomListController).chatAdapter.updateChatBg(p1)
	}
}
