package com.maverick.base.message.response.processor

import com.maverick.base.proto.LobbyProto

/**
 * 分享结束的消息
 */
data class RoomScreenSharingEnd(val topic: String,val response: LobbyProto.MQTTResponse)
