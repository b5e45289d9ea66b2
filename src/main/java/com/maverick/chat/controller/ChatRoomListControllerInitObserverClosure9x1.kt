/*
 * Toggles a sticker's favourite state: a sticker whose id GifListManager already lists as
 * favourite is unfavourited, and any other is saved.
 */
package com.maverick.chat.controller

import com.maverick.base.proto.Sticker
import com.maverick.common.sticker.manager.GifListManager

internal class ChatRoomListControllerInitObserverClosure9x1(
	private val controller: ChatRoomListController
) : (Sticker) -> Unit {
	override fun invoke(sticker: Sticker) {
		if (GifListManager.isFavoriteSticker(sticker.id)) {
			// messagesViewModel must be set before this runs, because both branches dereference it
			// with !!.
			controller.messagesViewModel!!.unFavSticker(sticker)
		} else {
			controller.messagesViewModel!!.saveSticker2(sticker)
		}
	}
}
