/*
 * Data holder for a media type whose two checks compare it against the SoundCloud and YouTube enum
 * values.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

data class RequestPrevMediaItem(val mediaType: LobbyProto.MediaType) {
    fun isSoundCloudType(): Boolean = mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
    fun isYouTubeType(): Boolean = mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
}
