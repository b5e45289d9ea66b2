package app.event

import com.maverick.base.proto.LobbyProto.ChatPB
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * A friend asked the current user to open a room for them (MQTT room request, or a knock the
 * user accepted locally). The asking user is the sender of [response]'s chat.
 */
class RoomRequestEvent(val response: MQTTResponse) {

    constructor(fromUser: UserPB) : this(
        MQTTResponse.newBuilder().setChat(ChatPB.newBuilder().setFromUser(fromUser)).build()
    )

    val fromUser: UserPB
        get() = response.chat.fromUser

    val fromUserId: String
        get() = fromUser.uid

    val userId: String
        get() = fromUserId

    val requestUserId: String
        get() = fromUserId
}
