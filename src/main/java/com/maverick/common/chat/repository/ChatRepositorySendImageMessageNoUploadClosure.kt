/*
 * Queues an image message that needs no upload, binding the stored path, width, height and md5 to
 * the chat and owner given on each call.
 */
package com.maverick.common.chat.repository

import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.ImageNoUploadChatParam

internal class ChatRepositorySendImageMessageNoUploadClosure(
    private val path: String,
    private val width: Int,
    private val height: Int,
    private val md5Info: String?
) : (Int, String) -> Unit {
    override fun invoke(id: Int, ownerId: String) {
        MsgTaskManager.sendTask(ImageNoUploadChatParam().apply {
            setChatId(id, ownerId)
            // A missing md5Info becomes an empty string.
            setMediaInfo(path, width, height, md5Info ?: "")
        })
    }
}
