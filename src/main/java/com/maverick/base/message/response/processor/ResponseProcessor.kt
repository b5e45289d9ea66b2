/*
 * Base for MQTT response handlers: each one holds its response and handles it in process2 with the
 * topic.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse
import org.json.JSONException

/**
 * Mqtt ([MQTTResponse]) message processor
 */
abstract class ResponseProcessor(val response: MQTTResponse) {

    @Throws(JSONException::class)
    abstract suspend fun process2(topic: String)

}
