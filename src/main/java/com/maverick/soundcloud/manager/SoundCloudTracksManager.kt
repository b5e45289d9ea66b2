/*
 * Keeps an in-memory queue of playable SoundCloud tracks for playback, built from a playlist, a
 * lobby playlist fetched from the app's API, or the related tracks of a single track. The shared
 * `tracks` list and `trackIds` set are kept in step by `setTracks`, which skips duplicate ids.
 * Loads run off the main thread and deliver their results on the main thread. Event handlers
 * registered at first use clear the queue and stop playback when the room host changes, and
 * rebuild the queue from the current track after an MQTT reconnect.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.launchOnIO
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.soundCloudService
import app.lobby.event.RoomHostChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SoundCloudTracksManager {

    internal const val TAG = "SoundCloudTracksManager"

    /**
     * Ordered queue of tracks; `setTracks` appends a track only when its id is not already in
     * `trackIds`.
     */
    val tracks = mutableListOf<TrackEntity>()

    /**
     * Holds the ids of the tracks in `tracks`, for the duplicate check in `setTracks` and the
     * membership test in `selectTrack`.
     */
    internal val trackIds = mutableSetOf<String>()

    /**
     * Starts as an empty string, which `selectPlaylist` treats as blank, so the first selection
     * always proceeds.
     */
    internal var currentPlaylistId: String? = ""

    init {
        // Runs only when the queue is non-empty and a track is current; otherwise the event is
        // ignored.
        RxBus.getInstance().toObservable(RoomHostChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { tracks.isNotEmpty() }
            .filter { SoundCloudPlaybackManager.currentMusicData != null }
            .subscribe {
                tracks.clear()
                trackIds.clear()
                SoundCloudPlaybackManager.skipAndStop()
            }

        // After a reconnect, the queue is rebuilt from whatever track is current; nothing happens
        // when no track is current.
        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { SoundCloudPlaybackManager.currentMusicData != null }
            .subscribe {
                reloadTracks()
            }
    }

    private fun loadPlaylistTracks(
        playlistId: String,
        onSuccess: (List<TrackEntity>) -> Unit,
        onFailed: (Throwable) -> Unit,
    ) {
        // The request runs on the io scheduler and both callbacks run on the main thread; errors
        // reach `onFailed`.
        soundCloudService.getPlaylistTracks(playlistId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onFailed(it) })
    }

    private fun loadTrack(
        trackId: String,
        onSuccess: (List<TrackEntity>) -> Unit,
        onFailed: (Throwable) -> Unit,
    ) {
        // Despite the name, this fetches the tracks related to `trackId`, not the track itself.
        soundCloudService.getRelatedTracks(trackId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onFailed(it) })
    }

    fun setTracks(list: List<TrackEntity>, playlistEntity: PlaylistEntity? = null) {
        tracks.clear()
        trackIds.clear()
        // Example: [a, b(unplayable), a] leaves `tracks` = [a] and `trackIds` = {a.id}.
        val filter = list.filter { it.isPlayable() }
        // Each kept track is tagged with its playlist, which lets `reloadTracks` find the track's
        // source later.
        playlistEntity?.let { list ->
            filter.forEach {
                it.playlistEntity = playlistEntity
            }
        }
        for (track in filter) {
            if (!trackIds.contains(track.id)) {
                tracks += track
                trackIds += track.id
            }
        }
    }

    fun reloadTracks() {
        SoundCloudPlaybackManager.currentMusicData?.let {
            val track = it.trackEntity
            // Seeds the queue with the current track alone before the asynchronous load, so the
            // queue is never empty meanwhile.
            setTracks(listOf(track))
            val fat = track.playlistEntity
            if (fat != null) {
                // Lobby playlists come from the app's API, other playlists from
                // `soundCloudService`, and tracks without a playlist use related tracks. Failure
                // handlers are empty, so on failure the queue keeps only the current track.
                if (fat.kind == "lobby_playlist") {
                    fetchLobbyPlayListTracks(fat.id, SoundCloudTracksManagerReloadTracksClosure1x1(fat), {

                    })
                } else {
                    loadPlaylistTracks(fat.id, SoundCloudTracksManagerReloadTracksClosure1x3(fat), {
                    })
                }
            } else {
                loadTrack(track.id, SoundCloudTracksManagerReloadTracksClosure1x5(track), {})
            }
        }
    }

    fun selectPlaylist(data: SoundCloudMusicData) {
        // Selecting the same non-blank playlist again does nothing.
        if (currentPlaylistId.isNullOrBlank() || currentPlaylistId != data.playlistId) {
            val list = data.playlistEntity?.tracks
            // Tracks embedded in the playlist are used directly; otherwise they are fetched, and
            // only when `playlistId` is non-blank.
            if (list.isNullOrEmpty()) {
                if (data.playlistId.isNotBlank()) {
                    val playlistEntity = data.playlistEntity
                    if (playlistEntity?.kind == "lobby_playlist") {
                        fetchLobbyPlayListTracks(
                            data.playlistId,
                            SoundCloudTracksManagerSelectPlaylistClosure(playlistEntity),
                            {

                            })
                    } else {
                        loadPlaylistTracks(
                            data.playlistId,
                            SoundCloudTracksManagerSelectPlaylistClosure3(playlistEntity),
                            {
                            })
                    }
                }
            } else {
                data.playlistEntity?.let { setTracks(it.tracks) }
            }
            // The id is recorded before any asynchronous load finishes, so a failed load is not
            // retried by selecting the same playlist.
            currentPlaylistId = data.playlistId
        }
    }

    fun selectTrack(entity: TrackEntity) {
        // Rebuilds when the track is not queued, or when the queue holds only one track, such as a
        // freshly seeded one; picking a track inside a larger queue keeps that queue.
        if (!trackIds.contains(entity.id) || tracks.size == 1) {
            setTracks(listOf(entity))
            loadTrack(entity.id, SelectTrackRelatedTracksHandler(entity), SelectTrackRelatedFailureLogger)
        }
    }

    // Loads the tracks of a lobby playlist from the app's own API and reports the result on the main thread.
    private fun fetchLobbyPlayListTracks(
        playListId: String,
        onSuccess: (List<TrackEntity>) -> Unit,
        onFailed: (Throwable) -> Unit,
    ) = launchOnIO({
        // `processApiResponse` yields either Success with the track list or Failure with an error.
        when (val r = processApiResponse(ApiServices.api.fetchPlaylistTracks(playListId))) {
            is ApiResult.Success -> {
                LogUtil.log(TAG, "fetchTop50Tracks size = ${r.data.tracksCount}")
                val trackListPB = r.data
                val list = ArrayList<TrackEntity>()
                // An empty response still calls `onSuccess`, with an empty list.
                if (trackListPB.tracksList.isNotEmpty()) {
                    list.addAll(trackListPB.tracksList.map {
                        it.trackPBToTrackEntity()
                    })
                }
                // Switches to Main so that callbacks touch the shared queue on the same thread as
                // the other handlers.
                withContext(Dispatchers.Main) {
                    onSuccess(list)
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    onFailed(r.error)
                }
            }
        }
    }, SoundCloudTracksManagerFetchLobbyPlayListTracksClosure2(onFailed))

}
