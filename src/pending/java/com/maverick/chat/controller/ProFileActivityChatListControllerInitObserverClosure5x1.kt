/*
 * Toggles a sticker through the controller's sticker manager: removed when StickerStore already
 * contains its id, added otherwise.
 */
package com.maverick.chat.controller

import com.maverick.base.proto.Sticker
import sticker.StickerStore

class ProFileActivityChatListControllerInitObserverClosure5x1(
    private val controller: ProFileActivityChatListController
) : (Sticker) -> Unit {
    override fun invoke(sticker: Sticker) {
        if (StickerStore.contains(sticker.id)) {
            controller.stickerManager.removeSticker(sticker)
        } else {
            controller.stickerManager.addSticker(sticker)
        }
    }
}
