/*
 * Plays a bundled login background video with ExoPlayer inside an inflated layout, with a mute
 * toggle and a skip button on top. initView must run first: it stores the activity, creates the
 * vibrator delegate that initExoPlayer then registers as a player listener, wires both buttons
 * through debounced click listeners, and builds the player. Pause and resume work by clicking the
 * PlayerView's own pause and play buttons. Skipping sets playEnd so later onResume calls do
 * nothing, releases the player, runs skipAction and hides the view.
 */
package com.maverick.login.widget

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.isAttached
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.login.delegate.VibratorDelegate

class LoginPlayVideoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet), Player.EventListener {
    //登录页，背景视频地址
    private val TAG = "LoginPlayVideoView"
    /**
     * The asset scheme makes DefaultDataSourceFactory read the file from the app's assets folder
     * instead of the network.
     */
    val VIDEO_URL = "asset:///login_bg_video.mp4"
    /**
     * Read once when the view is built; initView uses it to show or hide the skip button, so
     * changing it after initView has no visible effect.
     */
    var showSkip = AppEnvConfig.isSkipLogin

    /**
     * These lateinit fields are set only by initView and initExoPlayer; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: BaseActivity
    private lateinit var vibratorDelegate: VibratorDelegate
    lateinit var mPlayer: SimpleExoPlayer
    lateinit var mFactory: ProgressiveMediaSource.Factory
    /**
     * Starts false, so the first tap on the voice button mutes the video.
     */
    var isMute = false // 是否静音
    /**
     * Set only by skipToNext; once true, onResume never restarts playback.
     */
    var playEnd = false
    /**
     * Called by skipToNext after the player has been released and before the view is hidden.
     */
    var skipAction: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.login_play_video_view, this, true)
    }

    /**
     * Toggles sound and sets the icon to match the new state: when muted, volume is restored and
     * the voice icon shown; otherwise volume becomes 0 and the mute icon shown.
     */
    internal fun handlePlayVoice() {
        if (findViewById<View>(R.id.viewVoice) == null) return

        if (isMute) {
            normalVoicePlay()
            findViewById<View>(R.id.viewVoice).setBackgroundResource(R.drawable.ic_signin_vioce)
        } else {
            silentPlay()
            findViewById<View>(R.id.viewVoice).setBackgroundResource(R.drawable.ic_signin_mute)
        }
    }

    private fun normalVoicePlay() {
        if (mPlayer != null) {
            val mAudioManager =
                AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // The stream's integer volume index is passed straight as the player volume, so index
            // 7 becomes 7f.
            mPlayer.volume = currentVolume.toFloat()
        }
        isMute = false
    }

    private fun silentPlay() {
        if (mPlayer != null) {
            mPlayer.volume = 0f
        }
        isMute = true
    }

    fun initExoPlayer() {
        // ExoPlayer 2.14: the adaptive factory measures bandwidth itself, and the player is made
        // by its builder.
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        mPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        findViewById<PlayerView>(R.id.loginPlayerView).player = mPlayer

        val bandwidthMeterA = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(
                context,
                "yourApplicationName"
            ), bandwidthMeterA
        )
        mFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val source = mFactory.createMediaSource(Uri.parse(VIDEO_URL))
        // Wraps the single source in a concatenating source that holds just that one child.
        val loopingSource = ConcatenatingMediaSource(source)
        mPlayer.prepare(loopingSource)
        mPlayer.playWhenReady = true
        mPlayer.repeatMode = Player.REPEAT_MODE_OFF

        LogUtil.info(TAG, "initExoPlayer()  VIDEO_URL = $VIDEO_URL")
        // Needs vibratorDelegate, which initView creates, so this method must be called after
        // initView has set it.
        mPlayer.addListener(vibratorDelegate)

        // Hide the player's built-in control bar
        val exoPlayerButton =
            findViewById<PlayerView>(R.id.loginPlayerView).findViewById<View>(R.id.exo_play)
        // Depends on the layout shape: the play button's grandparent row is hidden only when its
        // parent is a LinearLayout; a cast throws if the grandparent is another type.
        if (exoPlayerButton.parent is LinearLayout) {
            val lobbayControlLin: LinearLayout =
                (exoPlayerButton.parent as LinearLayout).parent as LinearLayout
            lobbayControlLin.visibility = GONE
        }

        // Keeps the voice icon in line with isMute after the player is rebuilt.
        findViewById<View>(R.id.viewVoice).setBackgroundResource(
            if (isMute) R.drawable.ic_signin_mute else R.drawable.ic_signin_vioce
        )
    }

    //init
    fun initView(activity: BaseActivity) {
        this.activity = activity
        vibratorDelegate = VibratorDelegate(activity, this)
        findViewById<View>(R.id.viewVoice).setBackgroundResource(R.drawable.ic_signin_vioce)
        val viewVoice = findViewById<View>(R.id.viewVoice)
        // Debounces taps within 500 ms and gives no haptic feedback before or after.
        viewVoice.setOnClickListener(PlayVoiceClickListener(false, viewVoice, 500L, false, this))
        findViewById<Button>(R.id.viewSkip).setVisible(showSkip)
        val viewSkip = findViewById<Button>(R.id.viewSkip)
        viewSkip.setOnClickListener(SkipClickListener(false, viewSkip, 500L, false, this))
        initExoPlayer()
    }

    fun onDestroy() {
        // runCatching swallows any failure, such as mPlayer never having been set, so calling this
        // twice or before init does not crash.
        kotlin.runCatching {
            if (mPlayer != null) {
                onPause()
                mPlayer.release()
            }
        }
    }

    fun onPause() {
        // Pause through the player's own pause button
        kotlin.runCatching {
            if (mPlayer != null) {
                (findViewById<PlayerView>(R.id.loginPlayerView).findViewById<View>(R.id.exo_pause) as ImageView).performClick()
            }
        }
    }

    fun onResume() {
        // Returns early when the player view is missing, the view is detached, or the video was
        // skipped.
        if (findViewById<PlayerView>(R.id.loginPlayerView) == null) return
        if (!isAttached()) return
        if (playEnd) return
        kotlin.runCatching {
            if (mPlayer != null) {
                (findViewById<PlayerView>(R.id.loginPlayerView).findViewById<View>(R.id.exo_play) as ImageView).performClick()
            }
        }
    }

    /**
     * Logs every tap, but runs handlePlayVoice only when more than debounceMillis have passed
     * since the last accepted tap on target, or when target is Checkable. With 500 ms, taps at 0
     * and 300 ms run once; the tap time is recorded only when accepted, so a third tap at 600 ms
     * also runs.
     */
    class PlayVoiceClickListener(
        private val hapticBefore: Boolean,
        private val target: View,
        private val debounceMillis: Long,
        private val hapticAfter: Boolean,
        private val videoView: LoginPlayVideoView
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (hapticBefore) hapticFeedback()
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            if (interval > debounceMillis || target is Checkable) {
                target.updateClickTime(now)
                if (hapticAfter) hapticFeedback()
                videoView.handlePlayVoice()
            }
        }
    }

    /**
     * Same debounce rules as PlayVoiceClickListener, but an accepted tap calls skipToNext.
     */
    class SkipClickListener(
        private val hapticBefore: Boolean,
        private val target: View,
        private val debounceMillis: Long,
        private val hapticAfter: Boolean,
        private val videoView: LoginPlayVideoView
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (hapticBefore) hapticFeedback()
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            if (interval > debounceMillis || target is Checkable) {
                target.updateClickTime(now)
                if (hapticAfter) hapticFeedback()
                videoView.skipToNext()
            }
        }
    }

    fun skipToNext() {
        // Set before onDestroy so that any later onResume call cannot restart the released player.
        playEnd = true
        onDestroy()
        skipAction?.invoke()
        this@LoginPlayVideoView.setVisible(false)
        // Stops any vibration already running, and clearing ready leaves the delegate marked as
        // not ready once the video is gone.
        vibratorDelegate.vibrator.cancel()
        vibratorDelegate.ready = false
    }

}
