package app.event

import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.LobbyProto.MQTTResponse

/**
 * Base of the room media-list events; each carries the MQTT response it was parsed from.
 */
open class MediaEvent(open val response: MQTTResponse) {

    /** The chat's media item of [response]: the item the event is about. */
    fun mediaItem(): LobbyProto.MediaItemPB = response.chat.mediaItem

    fun item(): LobbyProto.MediaItemPB = mediaItem()

    fun mediaType(): LobbyProto.MediaType? = LobbyProto.MediaType.forNumber(mediaItem().mediaType)
}
