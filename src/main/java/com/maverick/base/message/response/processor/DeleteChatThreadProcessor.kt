/*
 * Maps the incoming response through ChatMapper and publishes the result as an
 * MqttDeleteChatThreadEvent on the RxBus subject, after logging entry; no database work happens in
 * this processor and the topic is ignored.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.event.MqttDeleteChatThreadEvent
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.mapper.ChatMapper

class DeleteChatThreadProcessor(response: MQTTResponse) : CommonChatProcessor(response) {
    override suspend fun process2(topic: String) {
        LogUtil.info(
            "DeleteChatThreadProcessor",
            "process()---   come in"
        )
        RxBus.instance.subject.onNext(MqttDeleteChatThreadEvent(ChatMapper.fromMqttResponse(response)))
    }
}
