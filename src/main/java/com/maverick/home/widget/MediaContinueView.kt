/*
 * Shows a rounded card with a muted, non-interactive embedded YouTube preview, three shortcut
 * icons and a start card. loadVideo saves the id and start position. If the player is not ready
 * yet, onReady stores it and replays loadVideo with the saved values, so a load may come before or
 * after player setup. Player callbacks track progress and switch the cover view's background
 * between none and an ended drawable. Throttled click listeners send taps to the host's
 * onVideoClick or to search and screen-share flows. The context must be a FragmentActivity,
 * because setupView already reads its lifecycle during construction.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.maverick.base.util.ViewUtils
import com.maverick.base.util.ShapeUtils

class MediaContinueView constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var videoId: String = ""
    private var startSeconds = 0f
    private var currentDuration: Float = 0f
    /**
     * Updated from onCurrentSecond and reset to 0 by each load. While it is still 0, the
     * UNSTARTED, PAUSED and BUFFERING states leave the cover background untouched.
     */
    var currentSecond: Float = 0f
        private set

    private val TAG by lazy { javaClass.canonicalName }

    /**
     * Null until onReady fires. Until then loadVideo, play and pause only save state or do
     * nothing.
     */
    var videoPlayer: YouTubePlayer? = null
        private set

    /**
     * Inflation has to come before setupView, because setupView looks up every child by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_media_continue_view, this, true)
        setupView()
    }

    constructor(context: Context) : this(context, null)

    /**
     * Casts on every access, and throws if the view was built with a context that is not a
     * FragmentActivity.
     */
    val activity: FragmentActivity
        get() = context as FragmentActivity

    val lifecycle: Lifecycle
        get() = activity.lifecycle

    val lifecycleScope: LifecycleCoroutineScope
        get() = activity.lifecycleScope


    /**
     * A blank id is ignored and all saved state is kept. Otherwise progress and duration reset so
     * the cover checks start fresh. With no player yet, only the id and start are saved, for
     * onReady to replay.
     */
    fun loadVideo(videoId: String, startSeconds: Float = 0f) {
        if (videoId.isNotBlank()) {
            this.videoId = videoId
            this.startSeconds = startSeconds
            currentSecond = 0f
            currentDuration = 0f
            videoPlayer?.apply {
                // The library helper plays the video when the lifecycle is resumed and otherwise
                // only cues it at startSeconds.
                loadOrCueVideo(
                    lifecycle,
                    videoId,
                    startSeconds
                )
            }
            // Muting here, and again after every state change, keeps the preview silent.
            videoPlayer?.mute()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Reacts only when this view itself becomes GONE; a GONE ancestor or an INVISIBLE state
        // does not reset the cover.
        if (changedView == this && visibility == GONE) {
            findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(R.drawable.bg_media_ended)
        }
    }

    /**
     * Only written by updateMedia; other code reads it through the public getter.
     */
    var mediaItem: LobbyProto.MediaItemPB? = null
        private set

    fun setupView() {
        // The outer card gets a 12dp radius, and the three icon frames below get 21dp.
        ViewUtils.setCornerRadius(this, ViewUtils.dpToPx(12f))
        listOf(
            findViewById<FrameLayout>(R.id.viewYouTube),
            findViewById<FrameLayout>(R.id.viewScreenShare),
            findViewById<FrameLayout>(R.id.viewMusic),
        ).forEach {
            ShapeUtils.setRadius(it, ViewUtils.dpToPx(21f))
        }
        findViewById<YouTubePlayerView>(R.id.viewYouTubeToContinue)
            .inflateCustomPlayerUi(R.layout.layout_custom_player_ui_no_interactive)
        // The listener is added before initialize, so it is already registered when onReady
        // arrives.
        findViewById<YouTubePlayerView>(R.id.viewYouTubeToContinue)
            .addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    currentSecond = second
                }

                // Every error case is logged by name. The current videoId is then posted on RxBus
                // as a VideoEvent, and the cover background is cleared.
                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
                    when (error) {
                        PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> {
                            LogUtils.log(6, TAG, "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER")
                        }
                        PlayerError.VIDEO_NOT_FOUND -> {
                            LogUtils.log(6, TAG, "VIDEO_NOT_FOUND")
                        }
                        PlayerError.HTML_5_PLAYER -> {
                            LogUtils.log(6, TAG, "HTML_5_PLAYER")
                        }
                        PlayerError.INVALID_PARAMETER_IN_REQUEST -> {
                            LogUtils.log(6, TAG, "INVALID_PARAMETER_IN_REQUEST")
                        }
                        PlayerError.UNKNOWN -> {
                            LogUtils.log(6, TAG, "UNKNOWN")
                        }
                    }
                    RxBus.getInstance().subject.onNext(VideoEvent(YouTubeVideo(id = videoId)))
                    findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(0)
                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Replaying loadVideo with the saved values starts any video requested before
                    // the player existed. If the saved id is still blank, nothing loads.
                    videoPlayer = youTubePlayer
                    loadVideo(videoId, startSeconds)
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                    // A background of 0 removes the cover's drawable. PLAYING and VIDEO_CUED
                    // always clear it. UNSTARTED, PAUSED and BUFFERING clear it only after
                    // progress was reported: a BUFFERING right after a load leaves it, while a
                    // PAUSED after second 2.5 clears it. ENDED tells the host which id finished
                    // and shows the ended drawable.
                    when (state) {
                        PlayerState.UNKNOWN -> {
                            LogUtils.log(3, TAG, "UNKNOWN")
                        }
                        PlayerState.UNSTARTED -> {
                            LogUtils.log(3, TAG, "UNSTARTED")
                            if (currentSecond > 0f) findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(
                                0
                            )
                        }
                        PlayerState.ENDED -> {
                            LogUtils.log(3, TAG, "ENDED")
                            onVideoPlaybackEnded?.invoke(videoId)
                            findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(R.drawable.bg_media_ended)
                        }
                        PlayerState.PLAYING -> {
                            LogUtils.log(3, TAG, "PLAYING")
                            findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(0)
                        }
                        PlayerState.PAUSED -> {
                            LogUtils.log(3, TAG, "PAUSED")
                            if (currentSecond > 0f) findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(
                                0
                            )
                        }
                        PlayerState.BUFFERING -> {
                            LogUtils.log(3, TAG, "BUFFERING")
                            if (currentSecond > 0f) findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(
                                0
                            )
                        }
                        PlayerState.VIDEO_CUED -> {
                            LogUtils.log(3, TAG, "VIDEO_CUED")
                            findViewById<View>(R.id.viewYouTubeCover).setBackgroundResource(0)
                        }
                    }
                    youTubePlayer.mute()
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    currentDuration = duration
                }
            })
        // The listener passed here is empty. The real callbacks come from the listener added
        // above.
        findViewById<YouTubePlayerView>(R.id.viewYouTubeToContinue).initialize(
            EmptyPlayerListener()
        )
        // Registers the player view as an observer, so it follows the activity's lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.viewYouTubeToContinue))
        findViewById<View>(R.id.viewYouTubeCover).let {
            // The cover and the start card both lead to onVideoClick. The cover throttles taps at
            // 1000 ms and the start card at 500 ms.
            it.setOnClickListener(CoverClickListener(false, it, 1000L, false, this))
        }
        findViewById<ImageView>(R.id.imageYouTube).let {
            it.setOnClickListener(YouTubeClickListener(false, it, 1000L, false, this))
        }
        findViewById<ImageView>(R.id.imageScreenShare).let {
            it.setOnClickListener(ScreenShareClickListener(false, it, 1000L, false, this))
        }
        findViewById<ImageView>(R.id.imageMusic).let {
            it.setOnClickListener(MusicClickListener(false, it, 1000L, false, this))
        }
        findViewById<CardView>(R.id.cardStart).let {
            it.setOnClickListener(StartClickListener(false, it, 500L, false, this))
        }
    }

    fun updateMedia(media: LobbyProto.MediaItemPB) {
        mediaItem = media
    }

    /**
     * Does nothing until onReady has supplied a player; the same holds for pause.
     */
    fun play() {
        videoPlayer?.play()
    }

    fun pause() {
        videoPlayer?.pause()
    }

    /**
     * Set by the host. While it is null, taps on the cover and the start card do nothing.
     */
    var onVideoClick: (() -> Unit)? = null

    var onVideoPlaybackEnded: ((vid: String) -> Unit)? = null

}
