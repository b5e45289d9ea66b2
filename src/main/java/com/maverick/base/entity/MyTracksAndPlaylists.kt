/*
 * Groups three SoundCloud lists (recent tracks, favorite tracks and playlists) as read-only
 * properties of one value.
 */
package com.maverick.base.entity

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

data class MyTracksAndPlaylists(
    val recentTracks: List<TrackEntity>,
    val myFavoriteTracks: List<TrackEntity>,
    val playlists: List<PlaylistEntity>,
)
