/*
 * Declares how SoundCloud tracks are suggested, played and queued; results come back through
 * callbacks rather than return values, and every callback defaults to a no-op.
 */
package com.maverick.common.soundcloud.delegate

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

interface SoundCloudSuggestAction {
    /**
     * All flags default to true, so callers can pass only the track.
     */
    fun suggestMusicAction(
        trackEntity: TrackEntity,
        needToAutoPlay: Boolean = true,
        isShowDialogAction: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )

    /**
     * The playlist is nullable, so a track can be suggested on its own.
     */
    fun suggestMusicAction(
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        needToAutoPlay: Boolean = true,
        isShowDialogAction: Boolean = true,
        isNeedToPauseBroadCast: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )

    /**
     * The context is nullable, so callers may pass none.
     */
    fun playTrack(
        context: Context?,
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        isShowDialogAction: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )

    fun startRoomToPlaySoundCloud(
        context: Context?,
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        isShowDialogAction: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )

    /**
     * Unlike the other callbacks, these receive data: the media item on success or the failure
     * result.
     */
    fun addToMediaList(
        mediaItemPB: LobbyProto.MediaItemPB,
        success: (LobbyProto.MediaItemPB) -> Unit = {},
        failure: (ApiResult.Failure) -> Unit = {}
    )
}
