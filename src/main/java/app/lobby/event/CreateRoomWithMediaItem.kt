/*
 * Carries a media item and an enterActivity; both trailing flags default to false.
 */
package app.lobby.event

import com.maverick.base.proto.LobbyProto

data class CreateRoomWithMediaItem(val mediaItem: LobbyProto.MediaItemPB, val enterActivity: String, val fromRoomActivity: Boolean = false, val roomNeedMini: Boolean = false)
