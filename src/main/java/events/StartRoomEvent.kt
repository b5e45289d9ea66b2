package events

import com.maverick.base.proto.LobbyProto

/**
 * Asks the home screen to start a room of my own that opens with this media (YouTube, music or a
 * screen share); enterActivity names the entry for the room report.
 */
class StartRoomEvent(
    val mediaItem: LobbyProto.MediaItemPB,
    val enterActivity: String,
    val requestMic: Boolean = false
)
