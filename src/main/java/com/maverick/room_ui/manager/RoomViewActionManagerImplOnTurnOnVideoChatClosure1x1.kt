/*
 * Opens local video chat, then saves a per-user preference flag recording that public video chat
 * has been opened.
 */
package com.maverick.room_ui.manager

import com.maverick.base.util.AppPrefs

internal class RoomViewActionManagerImplOnTurnOnVideoChatClosure1x1(
    private val actualOpenLocalVideoChat: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        actualOpenLocalVideoChat()
        AppPrefs.putBoolean("key_public_video_chat_opened_${AppPrefs.getUid()}", true)
    }
}
