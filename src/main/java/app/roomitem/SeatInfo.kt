/*
 * Seat paired with a mute flag; user and uid are read from the seat's user on each access.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto

class SeatInfo(val seatPB: LobbyProto.SeatPB, val muted: Boolean, wrongRtcUid: Boolean = false) {

    val userPB: LobbyProto.UserPB
        get() = seatPB.user

    val userUid: String get() = userPB.uid
}
