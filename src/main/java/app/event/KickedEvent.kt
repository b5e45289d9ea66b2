package app.event

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.SeatPB
import com.maverick.base.util.UserManager

/**
 * Users were taken off their [seats] in [room]: the server's "kicked" message (with its
 * [timestamp] and [topic]), or a local one when the RTC engine reports a seated user dropped while
 * MQTT is down.
 */
class KickedEvent(
    val room: RoomPB,
    val seats: List<SeatPB>,
    timestamp: Long = 0L,
    topic: String = ""
) : TopicEvent(timestamp, topic) {

    companion object {
        /** Sent by the server. */
        const val KICK_BY_SERVER = 0

        /** Made locally: the connection went away while the user was seated. */
        const val KICK_NETWORK_DESTROY = 1

        /** The user left the app while seated. */
        const val KICK_LEAVE_APP = 2
    }

    /** Why the seats were cleared; a local event (no topic) means the network went away. */
    val kickedType: Int
        get() = if (topic.isEmpty()) KICK_NETWORK_DESTROY else KICK_BY_SERVER

    val roomId: String
        get() = room.roomId

    /** The first user taken off a seat, or "" when no seat is listed. */
    val userId: String
        get() = seats.firstOrNull()?.user?.uid ?: ""

    /** True when the current user is among those taken off their seats. */
    fun isSelfRemoved(): Boolean = seats.any { UserManager.isMe(it.user.uid) }

    fun isLocalKicked(): Boolean = isSelfRemoved()

    fun isKicked(): Boolean = isSelfRemoved()

    val isKicked: Boolean
        @JvmName("isKickedSelf")
        get() = isSelfRemoved()

    /** A mode the current user runs (such as shared playback) ends when they lose their seat. */
    fun shouldEndMode(): Boolean = isSelfRemoved()
}
