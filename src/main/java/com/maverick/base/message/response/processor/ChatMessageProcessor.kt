package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * ChatMessage Processor
 */
abstract class ChatMessageProcessor(response: MQTTResponse) : CommonChatProcessor(response)
