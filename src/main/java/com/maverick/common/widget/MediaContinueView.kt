/*
 * Hosts an embedded YouTube player that plays a muted clip from an offset and keeps a placeholder
 * image on a cover view until playback shows frames. setupView registers a listener. Its onReady
 * stores the player and reloads whatever loadVideo remembered, state changes toggle the cover and
 * re-mute, errors post a FetchMediaContinueVideoEvent, and progress callbacks record the position.
 * Because of this, loadVideo may run before the player exists. Player initialization is postponed
 * five seconds when the view is built shortly after app start.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import app.event.FetchMediaContinueVideoEvent
import kotlinx.android.synthetic.main.layout_media_continue_view.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import kotlin.math.abs

class MediaContinueView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {
    private val TAG: String by lazy {
        this.javaClass.canonicalName
    }

    var videoPlayer: YouTubePlayer? = null
        private set
    /**
     * Remembered so onReady can load a video requested before the player was ready.
     */
    private var videoId = ""
    private var startSeconds = 0f
    /**
     * Set by onCurrentSecond and reset to 0 by loadVideo; a value above 0 lets buffering, paused
     * and unstarted states clear the placeholder.
     */
    var currentSecond = 0f
        private set
    private var currentDuration = 0f
    var mediaItem: LobbyProto.MediaItemPB? = null
        private set

    var onStateChanged: ((PlayerConstants.PlayerState) -> Unit)? = null
    var onVideoPlaybackEnded: ((String) -> Unit)? = null
    var onVideoClick: (()  -> Unit)? = null

    /**
     * The context must be a FragmentActivity, or this cast fails, and with it lifecycle and
     * lifecycleScope.
     */
    val activity: FragmentActivity
        get() = context as FragmentActivity

    val lifecycle: Lifecycle
        get() = activity.lifecycle

    val lifecycleScope: LifecycleCoroutineScope
        get() = activity.lifecycleScope

    /**
     * Inflation must come first because setupView reads viewYouTubeToContinue and viewYouTubeCover
     * from the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_media_continue_view, this, true)
        setupView()
    }

    /**
     * True when the user is not logged in; DebouncedClickListener calls onVideoClick only in that
     * case.
     */
    internal val noNeedVerify: Boolean
        get() = !UserManager.isLoggedIn(context)

    /**
     * A blank id is ignored entirely. Before onReady the player is null, so only the fields are
     * stored. For example, loadVideo("abc") stores start 60, and onReady later loads "abc" from 60
     * seconds.
     */
    fun loadVideo(videoId: String, startSeconds: Float = 60f) {
        LogUtils.d(TAG, "loadVideo:  videoId = $videoId")
        if (videoId.isNotBlank()) {
            this.videoId = videoId
            this.startSeconds = startSeconds
            currentSecond = 0f
            currentDuration = 0f

            // The library helper loads or only cues the video depending on the lifecycle state.
            videoPlayer?.loadOrCueVideo(lifecycle, videoId, startSeconds)

            videoPlayer?.mute()
        }
    }

    /**
     * Only GONE restores the placeholder, so the view starts covered when it is shown again;
     * INVISIBLE leaves the cover as it was.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (changedView == this) {
            if (visibility == GONE) {
                viewYouTubeCover.setBackgroundResource(R.drawable.img_watchparty_placeholder)
            }
        }
    }

    fun pause() {
        videoPlayer?.pause()
    }

    fun play() {
        videoPlayer?.play()
    }

    /**
     * The steps run in order: custom UI, listener, initialize (possibly delayed), lifecycle
     * observer, then the cover's click listener.
     */
    fun setupView() {
        viewYouTubeToContinue.inflateCustomPlayerUi(R.layout.layout_custom_player_ui_no_interactive)
        viewYouTubeToContinue.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

            override fun onReady(youTubePlayer: YouTubePlayer) {
                videoPlayer = youTubePlayer
                loadVideo(videoId, startSeconds)
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                // The external callback sees every state, including ones with no branch below.
                onStateChanged?.invoke(state)
                when (state) {
                    PlayerConstants.PlayerState.UNKNOWN -> {
                        LogUtils.log(LogUtils.D, TAG, "UNKNOWN")
                    }
                    PlayerConstants.PlayerState.ENDED -> {
                        LogUtils.log(LogUtils.D, TAG, "ENDED")
                        onVideoPlaybackEnded?.invoke(videoId)
                        viewYouTubeCover.setBackgroundResource(R.drawable.img_watchparty_placeholder)
                    }
                    PlayerConstants.PlayerState.PLAYING -> {
                        LogUtils.log(LogUtils.D, TAG, "PLAYING")
                        viewYouTubeCover.setBackgroundResource(0)
                    }
                    PlayerConstants.PlayerState.BUFFERING -> {
                        LogUtils.log(LogUtils.D, TAG, "BUFFERING")
                        // The first buffer after a load has currentSecond 0 and keeps the
                        // placeholder. A later buffer, for example at 12.5, clears it.
                        if (currentSecond > 0f) {
                            viewYouTubeCover.setBackgroundResource(0)
                        }
                    }
                    PlayerConstants.PlayerState.VIDEO_CUED -> {
                        LogUtils.log(LogUtils.D, TAG, "VIDEO_CUED")
                        viewYouTubeCover.setBackgroundResource(0)
                    }
                    PlayerConstants.PlayerState.PAUSED -> {
                        LogUtils.log(LogUtils.D, TAG, "PAUSED")
                        // The placeholder is set and then cleared if playback has progressed, so
                        // it stays only while currentSecond is 0.
                        viewYouTubeCover.setBackgroundResource(R.drawable.img_watchparty_placeholder)
                        if (currentSecond > 0f) {
                            viewYouTubeCover.setBackgroundResource(0)
                        }
                    }
                    PlayerConstants.PlayerState.UNSTARTED -> {
                        LogUtils.log(LogUtils.D, TAG, "UNSTARTED")
                        viewYouTubeCover.setBackgroundResource(R.drawable.img_watchparty_placeholder)
                        if (currentSecond > 0f) {
                            viewYouTubeCover.setBackgroundResource(0)
                        }
                    }
                    else -> {}
                }
                // Re-muting on every state change keeps playback silent.
                youTubePlayer.mute()
            }

            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerConstants.PlayerError
            ) {
                when (error) {
                    PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST -> {
                        LogUtils.log(LogUtils.E, TAG, "INVALID_PARAMETER_IN_REQUEST")
                    }
                    PlayerConstants.PlayerError.VIDEO_NOT_FOUND -> {
                        LogUtils.log(LogUtils.E, TAG, "VIDEO_NOT_FOUND")
                    }
                    PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> {
                        LogUtils.log(LogUtils.E, TAG, "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER")
                    }
                    PlayerConstants.PlayerError.HTML_5_PLAYER -> {
                        LogUtils.log(LogUtils.E, TAG, "HTML_5_PLAYER")
                    }
                    PlayerConstants.PlayerError.UNKNOWN -> {
                        LogUtils.log(LogUtils.E, TAG, "UNKNOWN")
                    }
                    else -> {}
                }

                // Whatever the error type, an event carrying the current videoId is posted.
                RxBus.getInstance().subject.onNext(
                    FetchMediaContinueVideoEvent(
                        YouTubeVideo(
                            id = videoId
                        )
                    )
                )

                // clear the cover placeholder
                viewYouTubeCover.setBackgroundResource(0)
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                currentSecond = second
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                currentDuration = duration
            }
        })

        // abs makes a start time up to 5000 ms in the future also count. For example, if the app
        // started 2 s ago, initialization happens about 7 s after start. Because the delay runs in
        // the activity's scope, it is cancelled if that activity is destroyed first.
        if (abs(System.currentTimeMillis() - StringUtils.appStartTime) < 5000) {
            lifecycleScope.launch {
                delay(5000)
                viewYouTubeToContinue.initialize(EmptyDelayedPlayerListener())
            }
        } else {
            viewYouTubeToContinue.initialize(EmptyPlayerListener())
        }
        // The observer is added at once, even while initialization is still waiting.
        lifecycle.addObserver(viewYouTubeToContinue)

        // The cover uses a 1000 ms window with no click tracking before or after the debounce
        // check.
        viewYouTubeCover.setOnClickListener(
            DebouncedClickListener(false, viewYouTubeCover, 1000L, false, this)
        )
    }

    /**
     * This only stores the item; it does not load or change the playing video.
     */
    fun updateMedia(media: LobbyProto.MediaItemPB){
        mediaItem = media
    }
}
