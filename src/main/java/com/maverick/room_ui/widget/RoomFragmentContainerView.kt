/*
 * Hosts the room screen's overlay pages inside one inflated layout, adding and removing them
 * through a FragmentManager that the owner must assign before any other call. These pages are
 * music search, video search, two media-list pages, room settings and invite pages. Local pages
 * are found again by tag, so each show method adds only when its tag is absent and each remove
 * does nothing when it is missing. Search and invite pages are delegated to module services that
 * get the same FragmentManager. onBackClicked closes one open page per press in a fixed priority
 * order, and removeAllFragments clears the search, media-list and settings pages together.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.maverick.base.component.BaseFragment
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.SearchModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.fragment.RoomSettingFragment

class RoomFragmentContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RoomViewActionProvider {

    /**
     * Every lookup and transaction below reads this, so calling any method before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentManager: FragmentManager

    override val dependedView: View
        get() = this

    companion object {
        /**
         * These tags double as presence flags: a fragment with the tag inside fragmentManager
         * means that page is open.
         */
        const val TAG_SOUND_CLOUD_MEDIA_LIST_FRAGMENT = "soundcloud_media_list_fragment_tag"
        const val TAG_YOUTUBE_MEDIA_LIST_FRAGMENT = "youtube_media_list_fragment_tag"
    }

    init {
        // attachToRoot is true, so the layout's children become direct children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.room_fragment_container_view, this, true)
    }

    private fun isShowingGameSettingFragment(): Boolean {
        return fragmentManager.findFragmentByTag(RoomSettingFragment.TAG) != null
    }

    private fun isShowingSearchVideoFragment(): Boolean {
        return SearchModule.getService().isShowingSearchVideoFragment(fragmentManager)
    }

    private fun isShowingSearchMusicFragment(): Boolean {
        return SoundCloudModule.getService().isShowingSearchMusicFragment(fragmentManager)
    }

    fun isShowingMediaListFragmentFragment(): Boolean {
        // True when either media-list page is open, whichever type it is.
        return fragmentManager.findFragmentByTag(TAG_SOUND_CLOUD_MEDIA_LIST_FRAGMENT) != null || fragmentManager.findFragmentByTag(
            TAG_YOUTUBE_MEDIA_LIST_FRAGMENT
        ) != null
    }


    private fun removeGameSettingFragment() {
        val f = fragmentManager.findFragmentByTag(RoomSettingFragment.TAG)
        if (f != null) {
            val ft = fragmentManager.beginTransaction()
            // The animations must be set before remove so that app_right_out plays as the exit
            // animation.
            ft.setCustomAnimations(R.anim.app_right_in, R.anim.app_right_out)
            ft.remove(f)
            // commitAllowingStateLoss does not throw if the host state was already saved, but the
            // removal may then be lost on restore.
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Returns true when a page consumed the back press. Checks run from music search to video
     * search to both media lists to settings, and only the first open one closes. With settings
     * and the YouTube list open, the first press removes the lists, the second removes settings,
     * and the third returns false so the caller handles back.
     */
    fun onBackClicked(): Boolean {
        if (isShowingSearchMusicFragment()) {
            SoundCloudModule.getService().onSearchMusicFragmentBackKey(fragmentManager)
            return true
        }
        if (isShowingSearchVideoFragment()) {
            SearchModule.getService().onSearchVideoFragmentBackKey(fragmentManager)
            return true
        }
        if (isShowingMediaListFragmentFragment()) {
            removeMediaListFragments()
            return true
        }
        if (isShowingGameSettingFragment()) {
            removeGameSettingFragment()
            return true
        }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * The local removals do nothing when their page is absent, so this can be called whatever is
     * open.
     */
    fun removeAllFragments() {
        removeSearchYoutubeFragment()
        removeSearchMusicFragment()
        removeMediaListFragments()
        removeGameSettingFragment()
    }

    /**
     * Types other than SoundCloud and YouTube fall to the empty branch and remove nothing. Unlike
     * the settings page, no custom animation is set here.
     */
    fun removeMediaListFragment(mediaType: LobbyProto.MediaType) {
        when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {

                val f = fragmentManager.findFragmentByTag(TAG_SOUND_CLOUD_MEDIA_LIST_FRAGMENT)
                if (f != null) {
                    val ft = fragmentManager.beginTransaction()
                    ft.remove(f)
                    ft.commitAllowingStateLoss()
                }
            }
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                val f = fragmentManager.findFragmentByTag(TAG_YOUTUBE_MEDIA_LIST_FRAGMENT)
                if (f != null) {
                    val ft = fragmentManager.beginTransaction()
                    ft.remove(f)
                    ft.commitAllowingStateLoss()
                }
            }
            else -> {
            }
        }

    }

    /**
     * Removes both pages even when only one is open; the fragment's dismiss callback relies on
     * this.
     */
    fun removeMediaListFragments() {
        removeMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        removeMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
    }

    fun removeSearchMusicFragment() {
        SoundCloudModule.getService().removeSearchMusicFragment(fragmentManager)
    }

    fun removeSearchYoutubeFragment() {
        SearchModule.getService().removeSearchYoutubeFragment(fragmentManager)
    }

    fun showGameSettingFragment() {
        // The tag guard stops repeated calls from stacking a second settings page.
        if (fragmentManager.findFragmentByTag(RoomSettingFragment.TAG) == null) {
            val ft = fragmentManager.beginTransaction()

            ft.setCustomAnimations(R.anim.app_right_in, R.anim.app_right_out)
            ft.add(R.id.viewRoomSettingContainer, RoomSettingFragment(), RoomSettingFragment.TAG)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Clears InviteManager's cached users, last chat user id and initialized flag before every
     * open. It then picks the group invite when roomManager reports a group id and the plain room
     * invite otherwise, passing data through.
     */
    fun showInviteRoomDialogFragment(data: Bundle) {
        LogUtil.info("InviteManager", "resetRoomInviteSentData()---    ")
        InviteManager.userPbCache.clear()
        InviteManager.lastChatUserId = ""
        InviteManager.initialized = false
        if (roomManager.hasGroupId()) {
            InviteModule.getService().showGroupRoomInviteFragment(fragmentManager, data)
        } else {
            InviteModule.getService().showRoomInviteFragment(fragmentManager, data)
        }
    }

    fun showMediaListFragment(mediaType: LobbyProto.MediaType) {

        // The fragment closes both media list pages when it asks to be dismissed
        fun getMediaListFragment(): BaseFragment {
            // The page learns its type from mediaType.number under "arg_media_type".
            return MediaListModule.getService().getMediaListFragment(bundleOf(Pair(
                "arg_media_type",
                mediaType.number
            ))) { removeMediaListFragments() }
        }

        // Each type has its own tag, so a SoundCloud and a YouTube list can both be open in the
        // same container. ActiveCallCounter increments only when a page is actually added.
        when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                if (fragmentManager.findFragmentByTag(TAG_SOUND_CLOUD_MEDIA_LIST_FRAGMENT) == null) {
                    val fragment = getMediaListFragment()
                    val ft = fragmentManager.beginTransaction()
                    ft.add(R.id.viewMediaListFragmentContainer, fragment, TAG_SOUND_CLOUD_MEDIA_LIST_FRAGMENT)
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    // Plain commit, unlike the removals, throws IllegalStateException if the host
                    // state has already been saved.
                    ft.commit()
                    ActiveCallCounter.increment()
                }
            }
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                if (fragmentManager.findFragmentByTag(TAG_YOUTUBE_MEDIA_LIST_FRAGMENT) == null) {
                    val fragment = getMediaListFragment()
                    val ft = fragmentManager.beginTransaction()
                    ft.add(R.id.viewMediaListFragmentContainer, fragment, TAG_YOUTUBE_MEDIA_LIST_FRAGMENT)
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    ft.commit()
                    ActiveCallCounter.increment()
                }

            }
            else -> {
            }
        }
    }

    /**
     * A default-built event is used when none is given; its from value is passed to the service
     * with the music container id.
     */
    fun showSearchMusicFragment(event: SoundCloudSearchClickEvent = SoundCloudSearchClickEvent()) {
        SoundCloudModule.getService().showSearchMusicFragment(
            fragmentManager,
            R.id.viewSearchMusicFragmentContainer, event.from
        )
    }

    /**
     * Mirrors showSearchMusicFragment for video search, using the video container id and the
     * event's from value.
     */
    fun showSearchYouTube(event: YoutubeSearchClickEvent = YoutubeSearchClickEvent()) {
        SearchModule.getService().showSearchYouTube(
            fragmentManager,
            R.id.viewSearchVideoFragmentContainer,
            event.from
        )
    }
}
