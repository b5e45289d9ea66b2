/*
 * Wraps a TrackEntity as a SoundCloudDataItem; most getters return an empty string in place of
 * null, while getDuration, getId and getLabelName pass nullable values through.
 */
package com.maverick.base.entity.soundcloud

import android.view.View
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import tracks.TrackUtils

class SoundCloudTack constructor(val track: TrackEntity) : SoundCloudDataItem() {
    var itemView: View? = null
    fun getArtworkUrl(): String {
        return track.artwork_url ?: ""
    }

    fun getDuration(): String? {
        return track.duration
    }

    fun getId(): String? {
        return track.id
    }

    fun getLabelName(): String? {
        return track.label_name
    }

    /**
     * Rewrites every "-large" in the TrackUtils cover URL, so "x-large.jpg" becomes
     * "x-t500x500.jpg"; a URL without "-large" comes back unchanged.
     */
    fun getLargeTrackCover(): String {
        return getTrackCover().replace("-large", "-t500x500")
    }

    fun getPlaybackCount(): String? {
        return track.playback_count.toString()
    }

    fun getStreamUrl(): String {
        return track.stream_url ?: ""
    }

    fun getTitle(): String {
        return track.title ?: ""
    }

    /**
     * Goes through TrackUtils, unlike getArtworkUrl, which reads the raw artwork_url field.
     */
    fun getTrackCover(): String {
        return TrackUtils.getArtworkUrl(track)
    }

    fun getUserAvatarUrl(): String {
        return track.user?.avatar_url ?: ""
    }

    fun getUserName(): String {
        return track.user?.username ?: ""
    }

}
