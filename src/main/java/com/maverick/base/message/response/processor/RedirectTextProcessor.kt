/*
 * Handles a redirect text by logging entry and then running CommonChatProcessor's chat processing
 * unchanged.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class RedirectTextProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic : String) {
        LogUtil.info("RedirectTextProcessor","process()---  come in")
        super.process2(topic)
    }
}
