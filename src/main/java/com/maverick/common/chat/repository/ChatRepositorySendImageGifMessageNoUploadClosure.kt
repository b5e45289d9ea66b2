/*
 * Queues a GIF image message that needs no upload, binding the path, size and md5 fixed at
 * construction to the chat and owner passed at call time.
 */
package com.maverick.common.chat.repository

import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.ImageGifNoUploadChatParam

internal class ChatRepositorySendImageGifMessageNoUploadClosure(
    private val path: String,
    private val width: Int,
    private val height: Int,
    private val md5Info: String?
) : (Int, String) -> Unit {
    override fun invoke(id: Int, ownerId: String) {
        MsgTaskManager.sendTask(ImageGifNoUploadChatParam().apply {
            setChatId(id, ownerId)
            // A null md5Info is passed on as an empty string.
            setMediaInfo(
                path,
                width,
                height,
                md5Info ?: ""
            )
        })
    }
}
