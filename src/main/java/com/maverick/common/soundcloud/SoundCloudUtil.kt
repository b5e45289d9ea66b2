/*
 * Sends SoundCloud tracks to the shared media list and shows the dialogs for playback and sign-in.
 * playTrack asks MediaTypeResolver which mode applies to SoundCloud. Depending on the mode, it
 * either adds the track at once or first asks the user to confirm a room mode switch. Both routes
 * end in playTrackInDirect, which builds the media item and adds it.
 */
package com.maverick.common.soundcloud

import android.content.Context
import app.mapper.TrackMapper
import media.MediaTypeResolver
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.lobby.R
import toast.ToastUtils

object SoundCloudUtil {
    var isSigningIn = false

    /**
     * 直播间内部播放
     */
    internal fun playTrackInDirect(
        track: TrackEntity,
        playlistEntity: PlaylistEntity?,
        autoPlay: Boolean = true
    ) {
        val mediaModule = MediaListModule.getService()
        // Attaches the playlist, which may be null, to the track before it is mapped.
        track.playlistEntity = playlistEntity
        val mediaItem = TrackMapper.buildTrackMediaItem(
            track,
            // Track status 1 plays at once, 2 loads it paused.
            trackStatus = if (autoPlay) 1 else 2
        )
        // A failure to add is shown as an error toast; success needs no callback here.
        mediaModule.addToMediaList(mediaItem) {
            ToastUtils.showError(it)
        }
    }

    /** Drops a pending sign-in, so the next added track does not start by itself. */
    fun reset() {
        isSigningIn = false
    }

    fun playTrack(context: Context?, track: TrackEntity, playlistEntity: PlaylistEntity?) {
        // A result other than 0 or 1 matches no branch, so the track is not played.
        when (MediaTypeResolver.resolveMode(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
            0 -> {
                playTrackInDirect(track, playlistEntity)
            }
            1 -> {
                // Without a context no dialog can be shown, so the track is added without asking.
                if (context == null) {
                    playTrackInDirect(track, playlistEntity)
                } else {
                    SwitchRoomModeDialog(context).showDialog(
                        context.getString(R.string.room_soundcloud_switch_popup)
                    ).apply {
                        onPositiveClick = { playTrackInDirect(track, playlistEntity) }
                        // Cancelling does nothing, leaving the room mode and media list as they
                        // were.
                        onNegativeClick = { }
                    }
                }
            }
        }
    }

    fun showSoundCloudLoginDialog(context: Context) {
        CommonHintDialog(context).showDialog(
            title = context.getString(R.string.room_soundcloud_signin_popup_title),
            leftBtnTitle = context.getString(R.string.common_cancel),
            rightBtnTitle = context.getString(R.string.common_sign_in),
            leftTextColor = context.getColor(R.color.dialog_color_white),
            rightTextColor = context.getColor(R.color.dialog_color_62FD75)
        ).apply {
            // The login screen opens only on confirm; cancel just closes the dialog.
            onPositiveClick = {
                SoundCloudModule.getService().launchSoundCloudLoginAct(context)
            }
            onNegativeClick = { }
        }
    }
}
