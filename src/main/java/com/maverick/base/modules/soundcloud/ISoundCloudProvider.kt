/*
 * Declares an ARouter service for SoundCloud. It hands out the API and partner service clients and
 * the login token, and it launches the login, playlist-detail and search screens. It also binds
 * and unbinds a player service, reports and starts playback, and shows, queries or removes a
 * search-music fragment. Each fragment method takes the caller's FragmentManager. The companion
 * object holds route paths, an argument key and playback-related constants.
 */
package com.maverick.base.modules.soundcloud

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.thirdparty.soundcloud.SoundCloudPartnerService
import com.maverick.base.thirdparty.soundcloud.SoundCloudService
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

interface ISoundCloudProvider : IProvider {

    companion object {
        const val SOUND_CLOUD_SERVICE = "/soundcloud/service"
        const val SOUND_CLOUD_PLAY_LIST_DETAIL_PAGE = "/soundcloud/act/playlistd"
        const val ACT_SOUND_CLOUD_LOGIN = "/act/soundcloud/login"
        const val SEARCH_SOUND_CLOUD_IN_MEDIA_LIST = "/act/soundcloud/searchSoundcloud"

        const val SOUND_CLOUD_KIND_LOBBY = "lobby_playlist"

        const val ARG_MEDIA_LIST = "arg_media_list"

        /**
         * There are paired constants for tracks and for playlists: a string prefix here and an Int
         * code, 1 or 2, below.
         */
        const val RECENTLY_PLAY_ID_TRACK_PREFIX ="TRACK"
        const val RECENTLY_PLAY_ID_PLAYLIST_PREFIX ="PLAYLIST"

        const val SOUND_CLOUD_MY_PICK_FAKE_PLAY_LIST_ID = ""

        /**
         * Declared as a Float, so arithmetic with it gives a Float without any conversion.
         */
        const val SEEKBAR_BAR_MAX = 1000f

        const val RECENTLY_PLAY_TYPE_TRACK =1
        const val RECENTLY_PLAY_TYPE_PLAYLIST =2
        const val SOUND_CLOUD_PLAYBACK_TRACKING_TS ="ts"
    }

    fun getSoundCloudService(): SoundCloudService

    fun launchSoundCloudLoginAct(context: Context) :Unit
    fun getSoundCloudToken() :String

    fun getSoundCloudPartnerService(): SoundCloudPartnerService

    fun launchPlayListDetail(context: Context,playlistEntity: PlaylistEntity) :Unit

    fun launchSearchSoundCloud(context: Context) :Unit

    fun bindSoundCloudPlayerService(context: Context)

    fun unbindSoundCloudPlayerService(context: Context)


    /**
     * The return type is nullable, so callers must handle a null result.
     */
    fun getCurrentPlayingMusic() :SoundCloudMusicData?

    fun isSoundCloudPlayerServiceActive() :Boolean

    /**
     * Unlike getCurrentPlayingMusic, this is declared non-null.
     */
    fun getCurrentPlayingMediaItem() :SoundCloudItem

    fun playTrack(trackEntity:TrackEntity)

    // 是否处于 SoundCloud 播放模式

    fun isInSoundCloudMode():Boolean

    fun showSearchMusicFragment(fragmentManager: FragmentManager, containerViewId :Int, type:Int)

    fun removeSearchMusicFragment(fragmentManager: FragmentManager)

    fun isShowingSearchMusicFragment(fragmentManager: FragmentManager) : Boolean

    fun onSearchMusicFragmentBackKey(fragmentManager: FragmentManager)

}
