/*
 * Plays the given track in the given playlist through the fragment's playTrack, with the
 * fragment's activity as context, then closes the progress dialog and the sheet.
 */
package com.maverick.common.room.suggest

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

//播放当前列表
internal class SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure3(private val viewSuggestSoundCloudDialogFragment: SuggestSoundCloudDialogFragment) :
    (TrackEntity, PlaylistEntity) -> Unit {
    override fun invoke(track: TrackEntity, playlist: PlaylistEntity) {
        viewSuggestSoundCloudDialogFragment.playTrack(
            fragment = viewSuggestSoundCloudDialogFragment.activity,
            track = track,
            playlistEntity = playlist
        )
        // The dialogs close right after the playTrack call rather than from a callback.
        viewSuggestSoundCloudDialogFragment.lobbyProgressDialog.dismiss()
        viewSuggestSoundCloudDialogFragment.dialog?.dismiss()
    }

}
