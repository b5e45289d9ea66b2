/*
 * Turns a knock chat response into RxBus events chosen by the chat's message type. An apply posts
 * a KnockApplyEvent and then an AtMessageEvent, a confirm posts only an AtMessageEvent, and any
 * other type posts nothing.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import app.event.AtMessageEvent
import event.KnockApplyEvent
import app.mapper.ChatMapper

/**
 * Mqtt KnockMessage Processor
 */
class KnockMessageProcessor(response: MQTTResponse) :
    ResponseProcessor(response) {

    override suspend fun process2(topic: String) {
        LogUtil.info("debug", " KnockMessageProcessor  chat = ${response.chat}")

        // Mapped once before the type check, so it is built even when the type matches neither
        // branch.
        val chatParsed = ChatMapper.fromMqttResponse(response)

        when (response.chat.typeValue) {
            MessageType.MESSAGE_TYPE_KNOCK_APPLY.value -> {
                RxBus.getInstance().post(KnockApplyEvent(chatParsed))
                // The second argument is 0 here and 1 for a confirm; both pass true and the raw
                // chat.
                RxBus.getInstance().post(
                    AtMessageEvent(
                        chatParsed, 0,
                        true, response.chat
                    )
                )
            }
            MessageType.MESSAGE_TYPE_KNOCK_APPLY_CONFIRM.value -> {
                RxBus.getInstance().post(
                    AtMessageEvent(
                        chatParsed, 1,
                        true, response.chat
                    )
                )
            }
            else -> Unit
        }
    }
}
