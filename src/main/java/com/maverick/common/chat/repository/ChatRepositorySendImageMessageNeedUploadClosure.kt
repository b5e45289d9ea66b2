/*
 * Queues an image message that still needs uploading, pairing the stored file path and dimensions
 * with the chat id and owner id supplied when invoked.
 */
package com.maverick.common.chat.repository

import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.ImageChatParam

internal class ChatRepositorySendImageMessageNeedUploadClosure(
    private val path: String,
    private val width: Int,
    private val height: Int
) : (Int, String) -> Unit {
    override fun invoke(chatId: Int, ownerId: String) {
        MsgTaskManager.sendTask(ImageChatParam().apply {
            setChatId(chatId, ownerId)
            setMediaInfo(path, width, height)
        })
    }
}
