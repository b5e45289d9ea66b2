/*
 * Pairs a client message id with an optional MQTTResponse and error code.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * Response may be null, so readers must check it before use; equality covers all three fields.
 */
data class ChatResponseEvent(
    val msgIdClient: String,
    val response: MQTTResponse?,
    val errorCode: Int,
)
