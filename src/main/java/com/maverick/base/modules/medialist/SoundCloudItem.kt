/*
 * Wraps a SoundCloud entry of the media list around its protobuf record and builds the track from
 * raw.track on demand. The getter rebuilds the track on every access, so trackId and trackTitle
 * parse it again each time and become empty strings when conversion fails. Equality and the
 * added-by name both rest on that parsed track.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import tracks.TrackUtils

class SoundCloudItem(raw: LobbyProto.MediaItemPB, isOriginal: Boolean = true) : AbstractMediaItem(raw, isOriginal) {
    /**
     * Equal only when the base check passes and both tracks give the same JSON without playlist;
     * two items whose tracks both fail to parse compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (super.equals(other)) {
            if (other is SoundCloudItem) {
                this.track?.let { TrackUtils.toJsonWithoutPlaylist(it) } ==
                        other.track?.let { TrackUtils.toJsonWithoutPlaylist(it) }
            } else false
        } else false
    }

    fun getUsernameForAddedBy(): String {
        // A non-blank uid selects the user's nickname; otherwise the track user's username, or
        // empty when the track is missing.
        return if (raw.user.uid.isNotBlank()) {
            raw.user.nickname
        } else {
            track?.user?.username.orEmpty()
        }
    }

    val track: TrackEntity?
        get() = runCatching {
            raw.track.trackPBToTrackEntity()
        }.getOrNull()

    val trackId: String
        get() = track?.id.orEmpty()

    val trackTitle: String
        get() = track?.title.orEmpty()

    companion object {
        fun fromCurrentSoundCloudTrack(): SoundCloudItem {
            val item = MediaListModule.getService()
                .getCurrentPlayingMediaItem(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
            // Replaces elementId with a fixed id; the cast requires the service to return a
            // SoundCloudItem for this media type.
            item.elementId = "elementIdOfPlayingSoundCloud"
            return item as SoundCloudItem
        }
    }
}
