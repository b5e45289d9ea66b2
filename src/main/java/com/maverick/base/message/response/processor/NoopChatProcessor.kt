/*
 * Drops incoming chat messages: process2 does nothing, and the two flags report the chat as not
 * visible to the user and private updates as not allowed.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto

/**
 * 对来的消息不处理
 */
class NoopChatProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic : String) {
        // do nothing
    }
    override fun isChatVisibleToUser() = false

    override fun isPrivateUpdateAllowed() = false
}
