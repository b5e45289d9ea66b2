package app.event

import com.maverick.base.proto.LobbyProto.RoomPB

/**
 * [room] was dismissed (MQTT on [topic]); screens tied to the room close. [pageName] and
 * [roomType] name where the event came from: the topic.
 */
class RoomUpdateEvent(val room: RoomPB, val topic: String = "") {

    val roomId: String
        @JvmName("roomIdValue")
        get() = room.roomId

    fun getRoomId(): String = room.roomId

    val pageName: String
        get() = topic

    val roomType: String
        get() = topic
}
