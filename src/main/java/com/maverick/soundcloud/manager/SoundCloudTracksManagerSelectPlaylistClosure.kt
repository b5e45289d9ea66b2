/*
 * Success callback that stores the fetched tracks with the playlist captured at construction
 * through SoundCloudTracksManager.setTracks.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

class SoundCloudTracksManagerSelectPlaylistClosure(
    private val playlist:PlaylistEntity
): (List<TrackEntity>)->Unit {

    override fun invoke(tracks: List<TrackEntity>) {
        SoundCloudTracksManager.setTracks(tracks, playlist)
    }
}
