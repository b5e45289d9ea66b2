/*
 * Sends a sticker as a GIF message by queuing a GifChatParam on MsgTaskManager for the chat id and
 * owner id given on each call.
 */
package com.maverick.common.chat.repository

import com.maverick.base.proto.Sticker
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.GifChatParam

internal class ChatRepositorySendGifFromSendToClosure(
    private val sticker: Sticker
) : (Int, String) -> Unit {
    override fun invoke(chatId: Int, ownerId: String) {
        MsgTaskManager.sendTask(GifChatParam().apply {
            setChatId(chatId, ownerId)
            // The qualified this picks the closure's own sticker, not one reachable through the
            // param.
            setSticker(this@ChatRepositorySendGifFromSendToClosure.sticker)
        })
    }
}
