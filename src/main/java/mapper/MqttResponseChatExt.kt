package mapper

import app.mapper.ChatMapper
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto

/** The chat message this MQTT response carries, as a new Chat. */
fun LobbyProto.MQTTResponse.toChat(): Chat = ChatMapper.fromMqttResponse(this)
