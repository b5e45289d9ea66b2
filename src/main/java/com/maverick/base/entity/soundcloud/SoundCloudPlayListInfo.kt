/*
 * Same playlist wrapper as SoundCloudPlayList, plus a showPlayBtn flag defaulting to true and a
 * separate kind value; it has no getter for the entity's own kind field.
 */
package com.maverick.base.entity.soundcloud

import android.view.View
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity

class SoundCloudPlayListInfo(val playlist: PlaylistEntity, val openFrom: Int = -1, val showPlayBtn: Boolean = true, val kind: String = "") : SoundCloudDataItem() {
    /**
     * Starts null and is set only by an outside assignment.
     */
    var itemView: View? = null
    fun getArtworkUrl(): String? {
        return playlist.artwork_url
    }

    fun getGenre(): String? {
        return playlist.genre
    }

    fun getId(): String? {
        return playlist.id
    }

    fun getLabelName(): String? {
        return playlist.label_name
    }

    fun getLikesCount(): String? {
        // Counts are converted with toString rather than formatted.
        return playlist.likes_count.toString()
    }

    fun getTitle(): String? {
        return playlist.title
    }

    fun getTrackCount(): String? {
        return playlist.track_count.toString()
    }

    fun getUserAvatarUrl(): String? {
        return playlist.user?.avatar_url
    }

    fun getUserName(): String? {
        return playlist.user?.username
    }
}
