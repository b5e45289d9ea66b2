/*
 * Receives sticker panel events: a chosen sticker is sent as a GIF message whatever isPic is, and
 * dismissal clears the stickerPanelVisible flag set when the panel opened.
 */
package com.maverick.chat.controller

import com.maverick.base.proto.Sticker
import com.maverick.base.util.ChatToolListener

class StickerSelectCallback(val controller: ChatRoomBottomController) : ChatToolListener {
    override fun onStickerSelected(isPic: Boolean, sticker: Sticker) {
        controller.viewModel.sendGifMessage(sticker)
    }

    override fun onStickerPanelDismissed(tab: String?) {
        controller.viewModel.stickerPanelVisible = false
    }
}
