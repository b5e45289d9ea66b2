/*
 * Handles a fetched track list: converts each TrackPB, keeps only playable tracks, and if any
 * remain, makes them the playlist's tracks and plays one of them through the fragment.
 */
package com.maverick.common.room.suggest

import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.util.LogUtil

internal class SuggestSoundCloudDialogFragmentPlayTrackOfPlayListClosure2(
    private val viewSuggestSoundCloudDialogFragment: SuggestSoundCloudDialogFragment,
    private val playlistEntity: PlaylistEntity,
) :
    (LobbyProto.TrackListPB) -> Unit {
    override fun invoke(trackListPB: LobbyProto.TrackListPB) {
        val trackListEntity =
            trackListPB.tracksList.map { soundCloudPb -> soundCloudPb.trackPBToTrackEntity() }
                .filter {
                    it.isPlayable
                }
        LogUtil.info(
            "SuggestSoundCloudDialogFragment",
            "playPlayList()---   PLAYLIST_TYPE_LOBBY_VALUE   trackListEntity.size = ${trackListEntity.size}"
        )
        //播放选中的歌曲(没有则播放第一首) 并将整个列表设置成为播放列表
        if (trackListEntity.isNotEmpty()) {
            // For example, 5 tracks with 2 unplayable leave 3, and a null trackEntity plays the
            // first of those 3. A set trackEntity is used even when it is not among them.
            val relationTrack =
                viewSuggestSoundCloudDialogFragment.trackEntity ?: trackListEntity.first()
            val activity = viewSuggestSoundCloudDialogFragment.activity
            playlistEntity.tracks = trackListEntity
            viewSuggestSoundCloudDialogFragment.playTrack(
                activity, relationTrack,
                playlistEntity
            )
        }
        // Runs on every call, so an empty or all-unplayable list still closes both dialogs without
        // playing.
        viewSuggestSoundCloudDialogFragment.lobbyProgressDialog.dismiss()
        viewSuggestSoundCloudDialogFragment.dialog?.dismiss()
    }
}
