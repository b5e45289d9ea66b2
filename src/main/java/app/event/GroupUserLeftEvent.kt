package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.UserManager

/**
 * [user] left [room] (MQTT leave-room). The MQTT topic is passed as the constructor's `groupId`
 * argument and kept as the event's [topic]; [groupId] itself is the group the room belongs to.
 */
class GroupUserLeftEvent(
    val room: RoomPB,
    val user: UserPB,
    timestamp: Long = 0L,
    groupId: String = ""
) : TopicEvent(timestamp, groupId) {

    val groupId: String
        get() = room.groupId

    val roomId: String
        get() = room.roomId

    val userId: String
        get() = user.uid

    /** Where the event came from: the MQTT topic. */
    val source: String
        get() = topic

    /** The MQTT client of the user who left. */
    fun clientId(): String = user.mqttClientId

    /** True when the current user is the one who left. */
    fun isSelf(): Boolean = UserManager.isMe(user.uid)
}
