package app.event

import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * A user's own topic reported a change of that user (MQTT type 8 on [topic]).
 */
class UserEvent(val topic: String, val response: MQTTResponse) {

    val userPb: UserPB
        get() = response.user

    val uid: String
        get() = userPb.uid
}
