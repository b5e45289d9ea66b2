package tracks

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils

/**
 * Falls back from track artwork to the uploader's avatar, then to an empty string.
 */
fun TrackEntity.getArtworkUrl() = this.artwork_url
    ?: this.user?.avatar_url
    ?: ""

/**
 * Serializes the track without its playlist, then restores the field; the entity is briefly
 * mutated, so concurrent readers can see a null playlist.
 */
fun TrackEntity.toJsonWithoutPlaylist(): String {
    val playlist = this.playlistEntity
    this.playlistEntity = null
    val result: String = JsonUtils.toJson(this)
    this.playlistEntity = playlist
    return result
}
