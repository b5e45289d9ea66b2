/*
 * Implements ISoundCloudProvider, registered with ARouter at /soundcloud/service, on top of the
 * playback manager, the lazily built API services, the search fragment and the player service
 * binding. Its only instance state is playerConnection: bindSoundCloudPlayerService creates it,
 * unbindSoundCloudPlayerService releases and clears it, and isSoundCloudPlayerServiceActive
 * reports whether it is set. Search fragment methods look the fragment up by
 * SearchSoundCloudFragment.TAG in the caller's FragmentManager. Launch methods start activities
 * and add a bottom-to-center enter animation when the context is an Activity.
 */
package com.maverick.soundcloud

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import app.mapper.TrackMapper
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.soundcloud.ISoundCloudProvider
import com.maverick.base.thirdparty.soundcloud.SoundCloudPartnerService
import com.maverick.base.thirdparty.soundcloud.SoundCloudService
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.JsonUtils
import com.maverick.lobby.R
import com.maverick.soundcloud.activity.SearchSoundcloudInLobbyActivity
import com.maverick.soundcloud.activity.SoundCloudPlayListDetailActivity
import com.maverick.soundcloud.fragment.SearchSoundCloudFragment
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import com.maverick.soundcloud.manager.SoundCloudPlayerConnection
import com.maverick.soundcloud.service.SoundCloudPlayerService
import com.maverick.soundcloud.widget.SoundCloudPlaylistDetailView

@Route(path = "/soundcloud/service")
class SoundCloudProviderImpl : ISoundCloudProvider {
    override fun init(context: Context) {}

    override fun bindSoundCloudPlayerService(context: Context) {
        Intent().apply {
            setClass(context, SoundCloudPlayerService::class.java)
        }.let {
            // A new connection is created on every bind and stored before bindService, so
            // unbindSoundCloudPlayerService releases the most recent one.
            playerConnection = SoundCloudPlayerConnection()
            context.bindService(it, playerConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

    override fun getCurrentPlayingMediaItem(): SoundCloudItem {
        return SoundCloudItem(
            SoundCloudPlaybackManager.getCurrentMediaItem(),
            false
        )
    }

    override fun getCurrentPlayingMusic(): SoundCloudMusicData? {
        return SoundCloudPlaybackManager.currentMusicData
    }

    override fun getSoundCloudPartnerService(): SoundCloudPartnerService {
        return com.maverick.soundcloud.soundCloudPartnerService
    }

    override fun getSoundCloudService(): SoundCloudService {
        return com.maverick.soundcloud.soundCloudService
    }

    override fun getSoundCloudToken(): String {
        return AppPrefs.soundCloudAccessToken
    }

    /**
     * Reports SoundCloud mode from the playback manager's autoPlayPending flag, not from the
     * player binding.
     */
    override fun isInSoundCloudMode(): Boolean {
        return SoundCloudPlaybackManager.autoPlayPending
    }

    override fun isShowingSearchMusicFragment(fragmentManager: FragmentManager): Boolean {
        // A fragment found under the tag must have a view, because requireView throws otherwise;
        // it counts as showing only when that view is visible.
        fragmentManager.findFragmentByTag(SearchSoundCloudFragment.TAG)?.run {
            if (requireView().isVisible) {
                return true;
            }
        }

        return false
    }

    /**
     * True from bind until unbind, whether or not the service has connected yet.
     */
    override fun isSoundCloudPlayerServiceActive(): Boolean {
        return playerConnection != null
    }

    override fun launchPlayListDetail(context: Context, playlistEntity: PlaylistEntity) {
        // The playlist is mapped to play-list data and passed as JSON in the arg_media_list extra.
        val playListJson = JsonUtils.toJson(
            TrackMapper.playlistToPlayListData(
                playlistEntity
            )
        )
        val intent = Intent(context, SoundCloudPlayListDetailActivity::class.java)
        intent.putExtra("arg_media_list", playListJson)
        // The animation override applies only to Activity contexts; other contexts start the
        // activity with default transitions.
        context.startActivity(intent)
        (context as? Activity)?.overridePendingTransition(R.anim.activity_bottom_to_center_anim, 0)
    }

    override fun launchSearchSoundCloud(context: Context) {
        val intent = Intent(context, SearchSoundcloudInLobbyActivity::class.java)
        context.startActivity(intent)
        (context as? Activity)?.overridePendingTransition(R.anim.activity_bottom_to_center_anim, 0)
    }

    override fun launchSoundCloudLoginAct(context: Context) {
        ARouterLazyInitDelegate.run {
            get().build("/act/soundcloud/login").navigation()
        }
    }

    /**
     * Steps back one level inside the search fragment. Search and your-pick detail return to
     * trending, and playlist detail returns to search or trending depending on openFrom. Any other
     * state, or a layout without viewTrending, dismisses the fragment. The cast requires a
     * SearchSoundCloudFragment under the tag.
     */
    override fun onSearchMusicFragmentBackKey(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(SearchSoundCloudFragment.TAG) as SearchSoundCloudFragment).apply {
            // Once viewTrending is found, the !! lookups below assume viewSearchMusic,
            // viewPlaylistDetail and viewYourPickDetail also exist.
            if (view?.findViewById<View>(R.id.viewTrending) != null) {
                if (view?.findViewById<View>(R.id.viewSearchMusic)!!.visibility == View.VISIBLE) {
                    showTrendingPage()
                } else if (view?.findViewById<View>(R.id.viewPlaylistDetail)!!.visibility == View.VISIBLE) {
                    // Example: with openFrom 1, back re-shows search without refreshing data or
                    // raising the keyboard.
                    if (view?.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail)!!.openFrom == 1) {
                        showSearchPage(refreshData = false, showKeyboard = false)
                    } else {
                        showTrendingPage()
                    }
                } else if (view?.findViewById<View>(R.id.viewYourPickDetail)!!.visibility == View.VISIBLE) {
                    showTrendingPage()
                } else {
                    dismissWithAnimation()
                }
            } else {
                dismissWithAnimation()
            }
        }
    }

    override fun playTrack(track: TrackEntity) {
    }

    override fun removeSearchMusicFragment(fragmentManager: FragmentManager) {
        // If no fragment carries the tag, nothing happens.
        fragmentManager.findFragmentByTag(SearchSoundCloudFragment.TAG)?.let { fragment ->
            fragmentManager.beginTransaction().run {
                remove(fragment)
                // commitAllowingStateLoss lets the removal go through even after the host's state
                // has been saved.
                commitAllowingStateLoss()
            }
        }
    }

    override fun showSearchMusicFragment(
        fragmentManager: FragmentManager,
        parentViewId: Int,
        showingFor: Int
    ) {
        SearchSoundCloudFragment.show(fragmentManager, parentViewId, showingFor)
    }

    override fun unbindSoundCloudPlayerService(context: Context) {
        // Unbinding is skipped when nothing is bound, and the field is cleared either way, so a
        // second call does nothing.
        playerConnection?.run {
            context.unbindService(this)
        }
        playerConnection = null
    }

    /**
     * Set only by bindSoundCloudPlayerService and cleared by unbindSoundCloudPlayerService.
     */
    var playerConnection: SoundCloudPlayerConnection? = null
}
