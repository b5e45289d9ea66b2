package com.maverick.base.thirdparty.soundcloud

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.thirdparty.soundcloud.model.UserEntity
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The SoundCloud public API as the app uses it (Retrofit, JSON). The search and list calls take
 * the query map built by TrackEntity.Filter (q, ids, limit, offset).
 */
interface SoundCloudService {

    @GET("me")
    fun fetchMyUserInfo(): Observable<UserEntity>

    @GET("tracks")
    fun searchTracks(@QueryMap options: Map<String, String>): Observable<List<TrackEntity>>

    @GET("playlists")
    fun searchPlaylists(@QueryMap options: Map<String, String>): Observable<List<PlaylistEntity>>

    @GET("playlists/{playlistId}/tracks")
    fun getPlaylistTracks(@Path("playlistId") playlistId: String): Observable<List<TrackEntity>>

    /** One track, with the signed-in user's favorite flag. */
    @GET("tracks/{trackId}")
    fun getTrack(@Path("trackId") trackId: String): Observable<TrackEntity>

    @GET("tracks/{trackId}/related")
    fun getRelatedTracks(@Path("trackId") trackId: String): Observable<List<TrackEntity>>

    /** The signed-in user's playlists. */
    @GET("me/playlists")
    fun fetchPlaylists(@QueryMap options: Map<String, String>): Observable<List<PlaylistEntity>>

    /** The tracks the signed-in user liked. */
    @GET("me/likes/tracks")
    fun fetchLikedTracks(@QueryMap options: Map<String, String>): Observable<List<TrackEntity>>

    /** Same list as [fetchLikedTracks]. */
    @GET("me/likes/tracks")
    fun fetchMyLikedTracks(@QueryMap options: Map<String, String>): Observable<List<TrackEntity>>

    @POST("likes/tracks/{trackId}")
    fun likeTrack(@Path("trackId") trackId: String): Completable

    @DELETE("likes/tracks/{trackId}")
    fun unlikeTrack(@Path("trackId") trackId: String): Completable

    @POST("likes/playlists/{playlistId}")
    fun likePlaylist(@Path("playlistId") playlistId: String): Completable

    @DELETE("likes/playlists/{playlistId}")
    fun unlikePlaylist(@Path("playlistId") playlistId: String): Completable
}
