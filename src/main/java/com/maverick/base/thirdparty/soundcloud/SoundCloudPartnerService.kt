package com.maverick.base.thirdparty.soundcloud

import com.maverick.base.thirdparty.soundcloud.model.TrackUrnEntity
import io.reactivex.Observable
import retrofit2.http.GET

/** The SoundCloud partner API: the signed-in user's play history. */
interface SoundCloudPartnerService {

    /** The tracks the user played last, newest first, as URNs. */
    @GET("me/play-history/tracks")
    fun fetchMyRecentlyPlayedTracks(): Observable<List<TrackUrnEntity>>
}
