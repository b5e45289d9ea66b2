/*
 * Value pairing a user with a volume level, compared by both fields.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto

data class ActiveSpeakerInfo(val user: LobbyProto.UserPB, val volume: Float)
