/*
 * Handles an MQTT room activity notice by parsing its chat and logging. It posts no event and
 * calls no service.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class RoomActivityProcessor(response: LobbyProto.MQTTResponse) : CommonChatProcessor(response) {

    override suspend fun process2(message: String) {
        parseChat()
        LogUtil.info("RoomActivityProcessor", "process()---   come in")
    }

}
