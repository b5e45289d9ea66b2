/*
 * Holds the LiveData state that a room's SoundCloud screen watches, and fetches playlist data for
 * it. Each fetch method returns a new empty LiveData at once, starts the request through launchIO,
 * and fills that LiveData once on success. On a failed response or a thrown error it calls the
 * caller's onFailed instead. The two lateinit room fields must be assigned before any code reads
 * them.
 */
package com.maverick.common.soundcloud.viewmodel

import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.common.room.manager.RoomBasicActions
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class SoundCloudViewModel(application: Application) : BaseViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()

    val bundleData = MutableLiveData<Bundle>()

    /**
     * The room this view model plays into; set by the room screen that creates it.
     */
    lateinit var rtcRoomManager: RoomVoiceActions
    /**
     * Like rtcRoomManager, this has no default, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roomBasicActions: RoomBasicActions

    /**
     * The room switched to SoundCloud mode; true when the seat view is to be restored.
     */
    val soundCloudState = MutableLiveData<Boolean>()

    /**
     * Starts at 0; resetPageIndex returns it to 0.
     */
    val pageIndex = MutableLiveData(0)

    /**
     * Whether the SoundCloud play controller is shown; set by the UI controller as it shows or
     * hides it.
     */
    val isPlayControllerVisible = MutableLiveData<Boolean>()

    /**
     * Reloads the SoundCloud up-next list from the start; the media list keeps the result, and a
     * failure is only logged.
     */
    fun loadUpNextPlaylist() {
        MediaListModule.getService().triggerUpNextListFetch(
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD,
            true,
            {},
            { LogUtil.info(TAG, "loadUpNextPlaylist()---  Failure") }
        )
    }

    /**
     * setValue is only allowed on the main thread, so other threads use postValue. That value
     * arrives later and can overwrite a value set on the main thread in the meantime.
     */
    fun resetPageIndex() {
        if (isOnMainThread()) {
            pageIndex.value = 0
        } else {
            pageIndex.postValue(0)
        }
    }

    /**
     * Callers must observe the returned LiveData, and each call makes a new one. On failure it
     * never gets a value, so onFailed is the only signal of failure.
     */
    fun getPlaylistTracks(playlistId: String, onFailed: () -> Unit): LiveData<LobbyProto.TrackListPB> {
        val liveData = MutableLiveData<LobbyProto.TrackListPB>()
        this.launchIO({
            val response = ApiServices.api.fetchPlaylistTracks(playlistId)

            processApiResponse(response).let {
                when (it) {
                    is ApiResult.Success -> {
                        // Setting value off the main thread throws, so the thread the block runs
                        // on decides between value and postValue.
                        if (isOnMainThread()) {
                            liveData.value = it.data
                        } else {
                            liveData.postValue(it.data)
                        }
                    }

                    is ApiResult.Failure -> {
                        LogUtil.debugWithTag(TAG,"getPlaylistTracks()---  Failure")
                        onFailed()
                    }
                }
            }
        }, {
            // Runs when the request throws rather than returning a Failure, so both paths call
            // onFailed.
            LogUtil.debugWithTag(TAG, "getPlaylistTracks()---  throwable $it")
            onFailed()
        })
        return liveData
    }


    /**
     * Follows the same pattern as getPlaylistTracks, but takes no id.
     */
    fun trendingPlaylists(onFailed: () -> Unit): LiveData<LobbyProto.PlaylistListPB> {
        val liveData = MutableLiveData<LobbyProto.PlaylistListPB>()
        this.launchIO({
            val response = ApiServices.api.fetchTrendingPlaylists()
            processApiResponse(response).let {
                when (it) {
                    is ApiResult.Success -> {
                        if (isOnMainThread()) {
                            liveData.value = it.data
                        } else {
                            liveData.postValue(it.data)
                        }
                    }

                    is ApiResult.Failure -> {
                        LogUtil.info(TAG,"trendingPlaylists()---  Failure")
                        onFailed()
                    }
                }
            }
        }, {
            LogUtil.info(TAG, "trendingPlaylists()---  throwable $it")
            onFailed()
        })
        return liveData
    }
}
