package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

class SoundCloudTracksManagerReloadTracksClosure1x5(
    private val track:TrackEntity
): (List<TrackEntity>)->Unit {

    /**
     * For example, track C with tracks [A, B] gives [C, A, B].
     */
    override fun invoke(tracks: List<TrackEntity>) {
        // The current track goes in front of the fetched tracks
        val mergeTracks = listOf(track) + tracks
        SoundCloudTracksManager.setTracks(mergeTracks)
    }
}
