/*
 * Handles a voice chat response. parseChat() runs before chatParsed is read; when the parsed chat
 * has media info, its audio is logged and PeekDownloadManager starts the download.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.message.download.PeekDownloadManager
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.util.LogUtil

class VoiceChatProcessor(response: MQTTResponse) : ChatMessageProcessor(response) {

    override suspend fun process2(topic: String) {

        parseChat()

        val mediaInfo = chatParsed.mediaInfo
        mediaInfo?.run {
            LogUtil.debugWithTag(
                "PeekDownloadManager",
                "下载语音消息文件 -- $audio"
            )

            // Missing server or client message ids are passed as empty strings.
            PeekDownloadManager.downloadPeek(
                chatParsed.chatId,
                chatParsed.messageIdServer ?: "",
                this,
                chatParsed.messageIdClient ?: ""
            )
        }
    }
}
