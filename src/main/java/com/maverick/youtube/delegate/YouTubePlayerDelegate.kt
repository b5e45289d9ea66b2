/*
 * Routes callbacks from an embedded YouTube player into the view model and on-screen controls held
 * by a YouTubePlayerUiController. Each state change is first written to the view model's
 * playerState. The panel background, loading indicator, titles and play/pause icon are then
 * updated for that state. Duration and position callbacks feed bufferTime and playTime, and a
 * host's playlist callback is forwarded to SearchYoutubeManager and saved for the current user.
 * The first PLAYING state starts a heartbeat subscription that is released in onDestroy, so the
 * delegate has to be added as a lifecycle observer for that release to happen.
 */
package com.maverick.youtube.delegate

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.UserManager
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.lobby.R
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.ext.onRequestNextYouTubeItem
import com.maverick.youtube.widget.YouTubePlaybackController
import com.maverick.youtube.widget.YouTubePlayerBottomController
import com.maverick.youtube.widget.YouTubePlayerTopController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.maverick.youtube.controller.MilestoneFilter
import com.maverick.youtube.controller.PlaylistRefreshConsumer

/**
 * Acts both as the player listener and as a lifecycle observer, and keeps no state of its own
 * apart from the heartbeat subscription.
 */
class YouTubePlayerDelegate(youTubePlayerController: YouTubePlayerUiController) : BaseYouTubePlayerListener(),
    DefaultLifecycleObserver {
    val tag = "YouTubePlayerDelegate"
    val controller = youTubePlayerController
    /**
     * Heartbeat subscription. It stays null until the first PLAYING state and is reset to null in
     * onDestroy, so the delegate holds at most one subscription at a time.
     */
    var disposable: Disposable? = null

    /**
     * Paints the panel black once the player is ready. Every later state handled below except
     * ENDED turns it transparent again. Requires containerView to contain viewPanel, otherwise the
     * !! throws.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        LogUtils.d(tag, "onReady")
        controller.containerView?.findViewById<View>(R.id.viewPanel)!!
            .setBackgroundColor(Color.BLACK)
    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        LogUtils.d(tag, "onStateChange: $state")
        val playerState = controller.playerViewModel.playerState
        // Off the main thread the state is posted instead of set. This keeps the view model
        // updatable from the player's callback thread.
        if (isMainThread()) {
            playerState.setValue(state)
        } else {
            playerState.postValue(state)
        }
        // The four display states (UNSTARTED, VIDEO_CUED, PLAYING, PAUSED) all hide the loading
        // indicator and clear the black panel. States not listed change nothing beyond
        // playerState.
        when (state) {
            PlayerConstants.PlayerState.BUFFERING -> {
                controller.containerView?.findViewById<View>(R.id.viewPanel)!!
                    .setBackgroundColor(Color.TRANSPARENT)
                // Buffering caused by a seek shows no spinner, and any other buffering shows it. A
                // null seeking value counts as not seeking.
                if (controller.playerViewModel.seeking.value == true) {
                    controller.progressLoadingContent.setVisible(false)
                } else {
                    controller.progressLoadingContent.setVisible(true)
                }
            }
            // Copies the view model's title into both the top and the bottom title views.
            // VIDEO_CUED does the same.
            PlayerConstants.PlayerState.UNSTARTED -> {
                controller.containerView?.findViewById<YouTubePlayerTopController>(R.id.playerTopController)!!
                    .findViewById<TextView>(R.id.textVideoTitle)!!.text =
                    controller.playerViewModel.videoTitle
                controller.containerView?.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!
                    .findViewById<TextView>(R.id.textVideoTitle2)!!.text =
                    controller.playerViewModel.videoTitle
                controller.containerView?.findViewById<View>(R.id.viewPanel)!!
                    .setBackgroundColor(Color.TRANSPARENT)
                controller.progressLoadingContent.setVisible(false)
            }
            // Switches the button to the pause icon while playing. PAUSED switches it back to the
            // play icon.
            PlayerConstants.PlayerState.PLAYING -> {
                controller.containerView?.findViewById<YouTubePlaybackController>(R.id.playbackController)!!
                    .findViewById<ImageView>(R.id.imagePlayOrPause)!!
                    .setImageResource(R.drawable.ic_youtubecon_pause)
                controller.containerView?.findViewById<View>(R.id.viewPanel)!!
                    .setBackgroundColor(Color.TRANSPARENT)
                controller.progressLoadingContent.setVisible(false)
                // The null check keeps a resume after a pause from stacking a second subscriber.
                // Events are handled on the main thread, pass through MilestoneFilter and are
                // handed to a PlaylistRefreshConsumer that receives this delegate.
                if (disposable == null) {
                    disposable = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(MilestoneFilter)
                        .subscribe(PlaylistRefreshConsumer(this))
                }
            }
            PlayerConstants.PlayerState.PAUSED -> {
                controller.containerView?.findViewById<YouTubePlaybackController>(R.id.playbackController)!!
                    .findViewById<ImageView>(R.id.imagePlayOrPause)!!
                    .setImageResource(R.drawable.ic_youtubecon_play)
                controller.containerView?.findViewById<View>(R.id.viewPanel)!!
                    .setBackgroundColor(Color.TRANSPARENT)
                controller.progressLoadingContent.setVisible(false)
            }
            PlayerConstants.PlayerState.VIDEO_CUED -> {
                controller.containerView?.findViewById<YouTubePlayerTopController>(R.id.playerTopController)!!
                    .findViewById<TextView>(R.id.textVideoTitle)!!.text =
                    controller.playerViewModel.videoTitle
                controller.containerView?.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)!!
                    .findViewById<TextView>(R.id.textVideoTitle2)!!.text =
                    controller.playerViewModel.videoTitle
                controller.containerView?.findViewById<View>(R.id.viewPanel)!!
                    .setBackgroundColor(Color.TRANSPARENT)
                controller.progressLoadingContent.setVisible(false)
            }
            // Only the host advances the room to the next item. isRetried = false lets the
            // extension try its search fallback once.
            PlayerConstants.PlayerState.ENDED -> {
                if (controller.playerViewModel.isHost()) {
                    controller.onRequestNextYouTubeItem(isRetried = false, isUserSkip = false)
                }
            }
            else -> {

            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onVideoDuration(
        youTubePlayer: YouTubePlayer,
        duration: Float
    ) {
        // The reported duration is stored in bufferTime, with the same set-or-post choice as
        // playerState.
        val videoDuration = controller.playerViewModel.bufferTime
        if (isMainThread()) {
            videoDuration.setValue(duration)
        } else {
            videoDuration.postValue(duration)
        }
    }

    override fun onCurrentSecond(
        youTubePlayer: YouTubePlayer,
        second: Float
    ) {
        // The playback position goes to playTime, set on the main thread and posted from any other
        // thread.
        val currentSecond = controller.playerViewModel.playTime
        if (isMainThread()) {
            currentSecond.setValue(second)
        } else {
            currentSecond.postValue(second)
        }
    }

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        // Errors are only logged by kind and nothing is retried. Whatever the error, the panel is
        // made transparent afterwards.
        when (error) {
            PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> {
                LogUtils.e(tag, "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER")
            }
            PlayerConstants.PlayerError.VIDEO_NOT_FOUND -> {
                LogUtils.e(tag, "VIDEO_NOT_FOUND")
            }
            PlayerConstants.PlayerError.HTML_5_PLAYER -> {
                LogUtils.e(tag, "HTML_5_PLAYER")
            }
            PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST -> {
                LogUtils.e(tag, "INVALID_PARAMETER_IN_REQUEST")
            }
            PlayerConstants.PlayerError.UNKNOWN -> {
                LogUtils.e(tag, "UNKNOWN")
            }
            else -> {}
        }
        controller.containerView?.findViewById<View>(R.id.viewPanel)!!.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onPlaylist(
        youTubePlayer: YouTubePlayer,
        playlist: Array<String>
    ) {
        // Non-hosts ignore playlist callbacks entirely.
        if (controller.playerViewModel.isHost()) {
            SearchYoutubeManager.requestPlayList(playlist)

            // A default MediaItemPB instance means nothing is playing in the room, and then
            // nothing is saved.
            val playingMedia = RoomModule.getService().roomPlayingMedia
            if (playingMedia != LobbyProto.MediaItemPB.getDefaultInstance()) {
                val usePB = playingMedia.user
                // The playlist is persisted only when the playing media belongs to the current
                // user.
                if (UserManager.isCurrentUser(usePB.uid)) {
                    // the playlist is stored under a key that contains the user's id
                    val key = "key_media_item_to_continue_${AppPrefs.getUid()}_youtube_playlist"
                    // Serialized as a JSON array of strings, so reading it back needs
                    // Array<String> as well.
                    val list: String = Gson().toJson(playlist, Array<String>::class.java)
                    AppPrefs.putString(key, list)
                }
            }
        }
    }

    /**
     * Disposing and nulling lets a later PLAYING state subscribe again if the delegate is reused.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
        disposable = null
    }
}
