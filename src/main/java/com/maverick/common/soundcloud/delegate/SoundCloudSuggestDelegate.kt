package com.maverick.common.soundcloud.delegate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.mapper.TrackMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import com.maverick.common.soundcloud.SoundCloudUtil

/**
 * The room actions on a SoundCloud track, shared by the track lists: suggest it (add it to the
 * room's list under the current user; the server queues it for a host and files it as a
 * suggestion otherwise), play it now, start a new room that plays it, or add a ready media item.
 */
class SoundCloudSuggestDelegate : SoundCloudSuggestAction {

    private val tag = SoundCloudFetchDelegate.TAG

    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        needToAutoPlay: Boolean,
        isShowDialogAction: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        suggest(trackEntity, onSuccess, onFailure)
    }

    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        needToAutoPlay: Boolean,
        isShowDialogAction: Boolean,
        isNeedToPauseBroadCast: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // The playlist travels with the track, so the room shows where the song came from.
        if (playlistEntity != null) {
            trackEntity.playlistEntity = playlistEntity
        }
        suggest(trackEntity, onSuccess, onFailure)
    }

    private fun suggest(trackEntity: TrackEntity, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val item = TrackMapper.buildTrackMediaItem(trackEntity, withUser = true)
        addToMediaList(item, { onSuccess() }, {
            LogUtil.info(tag, "suggestMusicAction()---  failed: ${it.error}")
            onFailure()
        })
    }

    /**
     * Plays the track in the current room. With isShowDialogAction false no confirm dialog is
     * shown when the room has to switch to music.
     */
    override fun playTrack(
        context: Context?,
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        isShowDialogAction: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        SoundCloudUtil.playTrack(if (isShowDialogAction) context else null, trackEntity, playlistEntity)
        onSuccess()
    }

    /** Opens a new room of the user's own and plays the track there once it exists. */
    override fun startRoomToPlaySoundCloud(
        context: Context?,
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        isShowDialogAction: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        if (context == null) {
            onFailure()
            return
        }
        val scope = (context as? LifecycleOwner)?.lifecycleScope ?: appScope()
        val config = CreateRoomConfig.Builder()
            .enterSource("InApp")
            .enterActivity("StartRoomToPlaySoundCloud")
            .build()
        RoomModule.getService().createRoomWithRejoinCheck(
            context,
            scope,
            config,
            actionCanceled = { onFailure() },
            success = {
                SoundCloudUtil.playTrack(null, trackEntity, playlistEntity)
                onSuccess()
            },
            failure = {
                LogUtil.info(tag, "startRoomToPlaySoundCloud()---  failed: $it")
                onFailure()
            }
        )
    }

    override fun addToMediaList(
        mediaItemPB: LobbyProto.MediaItemPB,
        success: (LobbyProto.MediaItemPB) -> Unit,
        failure: (ApiResult.Failure) -> Unit
    ) {
        MediaListModule.getService().addToMediaList(mediaItemPB, success, failure)
    }
}
