package com.maverick.base.util

import com.maverick.base.proto.Sticker

/** What the user picked in the chat tool panel (stickers, GIFs, quick texts). */
interface ChatToolListener {

    /** A sticker was picked; [isGif] tells an animated GIF sticker from a still picture. */
    fun onStickerSelected(isGif: Boolean, sticker: Sticker)

    /** A quick text was picked. */
    fun onTextSelected(text: String) {}

    /** The panel closed; [tab] is the tab that was open, if any. */
    fun onStickerPanelDismissed(tab: String?) {}
}
