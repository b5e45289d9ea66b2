/*
 * Holds one MediaItemPB, unlike RoomMediaSync, which wraps a full MQTTResponse.
 */
package app.event

import com.maverick.base.proto.LobbyProto.MediaItemPB

data class RoomMediaSyncLocal(val mediaItem: MediaItemPB)
