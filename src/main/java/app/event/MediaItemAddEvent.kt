package app.event

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.proto.LobbyProto.MediaItemPB

/**
 * A media item was added to a room's play queue (MQTT). The item is the chat's media item in [response].
 */
class MediaItemAddEvent(val response: MQTTResponse) {

    val mediaItem: MediaItemPB
        get() = response.chat.mediaItem

    fun mediaItem(): MediaItemPB = mediaItem

    fun item(): MediaItemPB = mediaItem

    /** YouTube or SoundCloud, from the item's media type number. */
    val mediaType: LobbyProto.MediaType
        get() = LobbyProto.MediaType.forNumber(mediaItem.mediaType) ?: LobbyProto.MediaType.MEDIA_TYPE_NONE

    fun mediaType(): LobbyProto.MediaType = mediaType

    val type: LobbyProto.MediaType
        get() = mediaType

    val queueType: LobbyProto.MediaQueueType
        get() = LobbyProto.MediaQueueType.MEDIA_QUEUE_TYPE_PLAYLIST
}
