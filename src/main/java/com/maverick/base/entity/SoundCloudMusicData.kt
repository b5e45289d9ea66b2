/*
 * Wraps a server media item with its SoundCloud track and an optional playlist. At construction it
 * links the track, and each track in the playlist, back to that playlist, then exposes shortcut
 * properties over all three.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

data class SoundCloudMusicData(
    val mediaItem: LobbyProto.MediaItemPB,
    val trackEntity: TrackEntity,
    val playlistEntity: PlaylistEntity? = null
) {

    init {
        playlistEntity?.tracks?.forEach {
            it.playlistEntity = this.playlistEntity
        }

        trackEntity.playlistEntity = playlistEntity
    }

    /**
     * Reads the link that init copied onto the track, so it follows the constructor's playlist.
     */
    val hasPlaylist: Boolean get() = trackEntity.playlistEntity != null

    val playlistId: String get() = playlistEntity?.id ?: ""

    val seqId: String get() = mediaItem.seqId

    val streamUrl: String get() = trackEntity.stream_url

    val trackId: String get() = trackEntity.id

    val isAutoPlay: Boolean get() = mediaItem.autoplay
}
