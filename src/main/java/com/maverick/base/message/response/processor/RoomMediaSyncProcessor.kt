/*
 * Handles a room media sync response. It logs the response's chat type, then posts RoomMediaSync
 * carrying the topic and the full response on RxBus.
 */
package com.maverick.base.message.response.processor

import app.event.RoomMediaSync
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

class RoomMediaSyncProcessor(response: LobbyProto.MQTTResponse):CommonChatProcessor(response){

    override suspend fun process2(topic: String) {
        LogUtil.info("RoomMediaSyncProcessor","收到 ："+response.chat.type)
        RxBus.getInstance().post(RoomMediaSync(topic,response))
    }
}
