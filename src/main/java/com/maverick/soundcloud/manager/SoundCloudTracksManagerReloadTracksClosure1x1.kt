/*
 * Success callback that hands the fetched tracks, together with the playlist captured at
 * construction, to SoundCloudTracksManager.setTracks.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

class SoundCloudTracksManagerReloadTracksClosure1x1(
    private val playlist:PlaylistEntity
): (List<TrackEntity>)->Unit {

    override fun invoke(tracks: List<TrackEntity>) {
        SoundCloudTracksManager.setTracks(tracks, playlist)
    }
}
