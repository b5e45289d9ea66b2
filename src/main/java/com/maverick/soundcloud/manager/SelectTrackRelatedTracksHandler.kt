/*
 * Sets the tracks manager's list to the selected track followed by its related tracks; an empty
 * result leaves just that track.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

internal class SelectTrackRelatedTracksHandler(private val track: TrackEntity) : (List<TrackEntity>) -> Unit {
    override fun invoke(tracks: List<TrackEntity>) {
        SoundCloudTracksManager.setTracks(listOf(track) + tracks)
    }
}
