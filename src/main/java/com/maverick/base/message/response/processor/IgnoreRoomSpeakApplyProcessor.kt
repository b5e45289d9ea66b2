/*
 * Handles the rejection of the current user's request to speak in a room. It takes the room from
 * the response chat, clears that room's apply record and then announces the rejection.
 */
package com.maverick.base.message.response.processor

import app.event.MySpeakApplyRejectedEvent
import com.maverick.base.modules.CommonModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class IgnoreRoomSpeakApplyProcessor(response: LobbyProto.MQTTResponse): CommonChatProcessor(response){
    override suspend fun process2(topic: String) {
        LogUtil.info("MqttProcessor","收到 IgnoreRoomSpeakApplyProcessor ：$response")
        val room = response.chat.room
        // This runs before MySpeakApplyRejectedEvent is posted, so the room's apply history is
        // removed first.
        CommonModule.service.removeApplyHistory(room.roomId)
        RxBus.getInstance().post(MySpeakApplyRejectedEvent(room))
    }
}
