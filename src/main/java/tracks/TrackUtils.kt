package tracks

import com.google.gson.Gson
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

/**
 * Helpers for SoundCloud tracks: the cover to show and a JSON form for comparing tracks.
 */
object TrackUtils {

    private val gson = Gson()

    /**
     * The track's artwork; SoundCloud leaves it empty for many tracks, and then the uploader's
     * avatar stands in. "" when the track is null or has neither.
     */
    @JvmStatic
    fun getArtworkUrl(track: TrackEntity?): String {
        if (track == null) return ""
        val artwork = track.artwork_url
        if (!artwork.isNullOrEmpty()) return artwork
        return track.user?.avatar_url ?: ""
    }

    /**
     * The track as JSON without playlistEntity (the playlist it was picked from), so the same
     * track picked from two playlists gives the same text.
     */
    @JvmStatic
    fun toJsonWithoutPlaylist(track: TrackEntity): String {
        val json = gson.toJsonTree(track).asJsonObject
        json.remove("playlistEntity")
        return json.toString()
    }
}
