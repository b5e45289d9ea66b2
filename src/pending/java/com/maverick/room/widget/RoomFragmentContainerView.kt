/*
 * Hosts the room screen's overlay fragments (music and video search, invite, media list and game
 * settings) inside one inflated FrameLayout, adding and removing them through an externally
 * assigned FragmentManager. The invite, media-list and game-setting methods look their fragment up
 * by tag first, so a show call adds nothing when one already exists and a remove call does nothing
 * when none is found. Search fragments are handed off entirely to the SoundCloud and Search module
 * services. The private isShowing properties read the same lookups, and onBackClicked uses them to
 * close only the first visible overlay in a fixed priority order.
 */
package com.maverick.room.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.SearchModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.base.util.AppState
import nb.InviteFragment
import nc.MediaListCounter
import invite.InviteCache
import roomview.RoomViewHost
import vg.GameSettingFragment
import vg.findGroupRoomInviteFragment
import vg.findRoomInviteFragment

class RoomFragmentContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RoomViewHost {
    /**
     * Assigned to the container itself in init, so RoomViewHost consumers receive this view.
     */
    override val dependedView: View
    /**
     * Must be assigned before any isShowing property or show/remove method is used; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentManager: FragmentManager

    /**
     * Recomputed on every read by asking the module service, so it always reflects the fragment
     * manager's current state.
     */
    private val isShowingSearchMusicFragment: Boolean
        get() = SoundCloudModule.getService().isShowingSearchMusicFragment(fragmentManager)

    private val isShowingSearchVideoFragment: Boolean
        get() = SearchModule.getService().isShowingSearchVideoFragment(fragmentManager)

    private val isShowingInviteGroupRoomDialogFragment: Boolean
        get() = InviteModule.findGroupRoomInviteFragment(fragmentManager) != null

    private val isShowingInviteRoomDialogFragment: Boolean
        get() = InviteModule.findRoomInviteFragment(fragmentManager) != null

    /**
     * True when either the YouTube or the SoundCloud media list is present; these literal tags
     * must match the ones used in showMediaListFragment and removeMediaListFragment.
     */
    val isShowingMediaListFragmentFragment: Boolean
        get() = fragmentManager.findFragmentByTag("soundcloud_media_list_fragment_tag") != null || fragmentManager.findFragmentByTag(
            "youtube_media_list_fragment_tag"
        ) != null

    /**
     * Equivalent to a non-null check on the tag lookup.
     */
    private val isShowingGameSettingFragment: Boolean
        get() = fragmentManager.findFragmentByTag(GameSettingFragment.TAG)
            ?.let { true } ?: false

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.room_fragment_container_view, this, true)
        dependedView = this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Returns true when the back press was consumed by closing one overlay. Branches are checked
     * top to bottom, so if music search and a media list are both showing, only music search
     * handles this press.
     */
    fun onBackClicked(): Boolean {
        return when {
            isShowingSearchMusicFragment -> {
                SoundCloudModule.getService().onSearchMusicFragmentBackKey(fragmentManager)
                true
            }
            isShowingSearchVideoFragment -> {
                SearchModule.getService().onSearchVideoFragmentBackKey(fragmentManager)
                true
            }
            // Either invite kind triggers removal, but removeInviteRoomDialogFragment removes only
            // the kind matching the current room type.
            isShowingInviteRoomDialogFragment || isShowingInviteGroupRoomDialogFragment -> {
                this.removeInviteRoomDialogFragment()
                true
            }
            isShowingMediaListFragmentFragment -> {
                removeMediaListFragments()
                true
            }
            isShowingGameSettingFragment -> {
                removeGameSettingFragment()
                true
            }
            else -> {
                // False lets the caller apply its own back handling.
                false
            }
        }
    }

    /**
     * Each step tolerates an absent fragment, so this can be called whatever is currently shown.
     */
    fun removeAllFragments() {
        removeInviteRoomDialogFragment()
        removeSearchYoutubeFragment()
        removeSearchMusicFragment()
        removeMediaListFragments()
        removeGameSettingFragment()
    }

    fun removeGameSettingFragment() {
        fragmentManager.findFragmentByTag(GameSettingFragment.TAG)?.let {
            // commit() is asynchronous, so the fragment stays findable by tag until the
            // transaction runs on the main thread.
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Media types other than YouTube and SoundCloud are ignored.
     */
    fun removeMediaListFragment(mediaType: LobbyProto.MediaType) {
        when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                fragmentManager.findFragmentByTag("youtube_media_list_fragment_tag")?.let {
                    fragmentManager.beginTransaction().remove(it).commit()
                }
            }
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                fragmentManager.findFragmentByTag("soundcloud_media_list_fragment_tag")?.let {
                    fragmentManager.beginTransaction().remove(it).commit()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Closes both lists whichever one is showing; each missing tag is skipped.
     */
    fun removeMediaListFragments() {
        removeMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        removeMediaListFragment(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
    }

    /**
     * The roomManager group-room check selects which lookup is used, so it must report the same
     * room type as when the fragment was shown.
     */
    fun removeInviteRoomDialogFragment() {
        if (this.roomManager.isGroupRoom()) {
            InviteModule.findGroupRoomInviteFragment(fragmentManager)?.let {
                fragmentManager.beginTransaction().remove(it).commit()
            }
        } else {
            InviteModule.findRoomInviteFragment(fragmentManager)?.let {
                fragmentManager.beginTransaction().remove(it).commit()
            }
        }

    }

    fun removeSearchMusicFragment() {
        SoundCloudModule.getService().removeSearchMusicFragment(fragmentManager)
    }

    fun removeSearchYoutubeFragment() {
        SearchModule.getService().removeSearchYoutubeFragment(fragmentManager)
    }

    fun showGameSettingFragment() {
        if (fragmentManager.findFragmentByTag(GameSettingFragment.TAG) == null) {
            fragmentManager.beginTransaction().add(
                R.id.viewRoomSettingContainer,
                GameSettingFragment(),
                GameSettingFragment.TAG
            ).commit()
        }
    }

    /**
     * Chooses one of three invite fragments: group room, sign-up room (when AppState.isSignUp), or
     * a normal room. Each is added to viewFragmentContainer only if its tag is not found. The
     * service result is cast to InviteFragment, so a different type throws ClassCastException.
     */
    fun showInviteRoomDialogFragment(data: Bundle) {
        // Runs before the existence checks, so cached sent-invite data is cleared even when the
        // fragment is already showing.
        InviteCache.resetRoomInviteSentData()
        if (this.roomManager.isGroupRoom()) {
            if (InviteModule.findGroupRoomInviteFragment(fragmentManager) == null) {
                val groupRoomInviteFragment =
                    InviteModule.getService().getGroupRoomInviteFragment(data) as InviteFragment
                fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(
                        R.id.viewFragmentContainer, groupRoomInviteFragment,
                        InviteModule.getService().getInviteGroupRoomFragmentTag()
                    )
                    .commitAllowingStateLoss()
            }
        } else {
            // The sign-up fragment uses its own tag, so it is looked up directly rather than
            // through findRoomInviteFragment.
            if (AppState.isSignUp) {
                if (fragmentManager.findFragmentByTag(
                        InviteModule.getService().getInviteInSignUpRoomFragmentTag()
                    ) == null
                ) {
                    val inviteInSignUpRoomFragment =
                        InviteModule.getService().getInviteInSignUpRoomFragment(data) as InviteFragment
                    fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(
                            R.id.viewFragmentContainer, inviteInSignUpRoomFragment,
                            InviteModule.getService().getInviteInSignUpRoomFragmentTag()
                        )
                        .commitAllowingStateLoss()

                }
            } else {
                if (InviteModule.findRoomInviteFragment(fragmentManager) == null) {
                    val roomInviteFragment =
                        InviteModule.getService().getRoomInviteFragment(data) as InviteFragment
                    fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(
                            R.id.viewFragmentContainer, roomInviteFragment,
                            InviteModule.getService().getInviteRoomFragmentTag()
                        )
                        .commitAllowingStateLoss()
                }
            }

        }
    }

    /**
     * Both media types share viewMediaListFragmentContainer but use separate tags, so a YouTube
     * list and a SoundCloud list can be added side by side.
     */
    fun showMediaListFragment(mediaType: LobbyProto.MediaType) {
        // Wrapped in a lambda so the fragment is only built when it will actually be added. It
        // receives the media type's proto number under "arg_media_type", plus a callback that
        // closes both lists.
        val createMediaListFragment =
            { MediaListModule.getService().getMediaListFragment(bundleOf("arg_media_type" to mediaType.number)) { removeMediaListFragments() } }
        when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                if (fragmentManager.findFragmentByTag("youtube_media_list_fragment_tag") == null) {
                    fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(
                            R.id.viewMediaListFragmentContainer, createMediaListFragment(),
                            "youtube_media_list_fragment_tag"
                        ).commitAllowingStateLoss()
                    // Counted only when a fragment is added. Example: two YouTube calls in a row,
                    // once the first commit has run, add one fragment and raise the count by 1.
                    MediaListCounter.count += 1
                }
            }
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                if (fragmentManager.findFragmentByTag("soundcloud_media_list_fragment_tag") == null) {
                    fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(
                            R.id.viewMediaListFragmentContainer, createMediaListFragment(),
                            "soundcloud_media_list_fragment_tag"
                        ).commitAllowingStateLoss()
                    MediaListCounter.count += 1
                }
            }
            else -> {

            }
        }
    }

    /**
     * The default event is used when none is given; its from value is passed to the service
     * unchanged, as in showSearchYouTube.
     */
    fun showSearchMusicFragment(event: SoundCloudSearchClickEvent = SoundCloudSearchClickEvent()) {
        SoundCloudModule.getService()
            .showSearchMusicFragment(
                fragmentManager,
                R.id.viewSearchMusicFragmentContainer,
                event.from
            )
    }

    fun showSearchYouTube(event: YoutubeSearchClickEvent = YoutubeSearchClickEvent()) {
        SearchModule.getService()
            .showSearchYouTube(
                fragmentManager,
                R.id.viewSearchVideoFragmentContainer,
                event.from
            )
    }
}
