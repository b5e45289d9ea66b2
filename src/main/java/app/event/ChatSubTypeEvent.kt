package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * A room alert; its chat's subType says who is told and how (toast or host confirm).
 */
class ChatSubTypeEvent(val response: MQTTResponse)
