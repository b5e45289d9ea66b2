package app.event

import com.maverick.base.proto.LobbyProto

/**
 * 我在房间的信息改变了
 */
data class MyRoomInfoChangeEvent(val topic: String, val response: LobbyProto.MQTTResponse)
