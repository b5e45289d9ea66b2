/*
 * Plays one bundled demo clip once in a full-width player and reports when it ends. initView picks
 * the clip and sizes the player view, then initExoPlayer builds an ExoPlayer with this view as its
 * listener. When playback reaches STATE_ENDED, the player is released before playEndAction runs.
 * onPause and onResume drive playback by clicking the controller's pause and play buttons rather
 * than calling the player. onResume acts only after playPopupPartyVideo has rebuilt the player.
 */
package com.maverick.login.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popup_party_play_video_view.view.*

class PopupPartyPlayVideoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : RelativeLayout(context, attr),
        Player.EventListener{

    private val TAG = "PopupPartyPlayVideoView"

    val GROUP_VIDEO_URL = "asset:///popuppartyvideo_new.mp4"
    val ONE_ON_ONE_VIDEO_URL = "asset:///oneononevideo.mp4"
    val SIGNUP_DEMO_VIDEO_URL = "asset:///signup_demo.mp4"

    lateinit var mPlayer: SimpleExoPlayer
    lateinit var mFactory: ProgressiveMediaSource.Factory

    // Read only when initExoPlayer builds a player, so a change applies from the next initView or
    // playPopupPartyVideo.
    var playVideoUrl: String = GROUP_VIDEO_URL
    var playEndAction: (()->Unit)? = null
    // Gate for onResume; it stays false until playPopupPartyVideo runs.
    var playPopupPartyVideoAction:Boolean = false

    private var activity: BaseActivity? = null
    var isSignupFlow = false

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_party_play_video_view, this, true)
    }

    // Assigns a new player to mPlayer on each call, so any earlier one must be released first, as
    // playPopupPartyVideo does through onDestroy. Repeat is off, so the clip plays once and
    // reaches STATE_ENDED.
    private fun initExoPlayer(playWhenReady: Boolean) {
        try {
            mPlayer = SimpleExoPlayer.Builder(context).build()
            popupPartyPlayerView.player = mPlayer
            val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "yourApplicationName"))
            mFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
            val mediaSource = mFactory.createMediaSource(Uri.parse(playVideoUrl))
            val concatenatingMediaSource = ConcatenatingMediaSource(mediaSource)
            mPlayer.prepare(concatenatingMediaSource)
            mPlayer.playWhenReady = playWhenReady
            mPlayer.repeatMode = Player.REPEAT_MODE_OFF
            LogUtil.info(TAG, "initExoPlayer()  playVideoUrl = $playVideoUrl")
            // Lets onPlayerStateChanged see the end of playback.
            mPlayer.addListener(this)

            // Hide the controller row that holds the play button
            val exoPlay = popupPartyPlayerView.findViewById<View>(R.id.exo_play)
            // Climbs from the play button to its grandparent LinearLayout and hides it; if the
            // button's parent is not a LinearLayout, the controls stay shown.
            if (exoPlay.parent is LinearLayout) {
                val playParent = exoPlay.parent
                val daddy = (playParent as LinearLayout).parent as LinearLayout
                daddy.visibility = View.GONE
            }
        }catch (ex: Throwable){}
    }

    private fun initPlayerViewSize(){
        // Only width and height are set, so any parent layout's params will do.
        val params = popupPartyPlayerView.layoutParams
        params.width  = DensityUtil.getScreenWidth(context)
        // Keep the video's 374:610 aspect ratio
        params.height = (DensityUtil.getScreenWidth(context) * 610.0f / 374.0f).toInt()
        // For a 1080 px wide screen the height is 1080 × 610 / 374 ≈ 1761.5, truncated by toInt to
        // 1761 px.
        popupPartyPlayerView.layoutParams = params
    }

    // Releases the player before the callback runs, so playing again needs a new player from
    // playPopupPartyVideo.
    private fun playEndAction(){
        onDestroy()
        playEndAction?.invoke()
    }

    // showSharePopup chooses the group clip or the one-on-one clip, and isSignupFlow overrides
    // both; for example, isSignupFlow true with showSharePopup true plays SIGNUP_DEMO_VIDEO_URL.
    // The view is sized before the player starts at once.
    fun initView(activity:BaseActivity,isSignupFlow :Boolean,showSharePopup: Boolean){
        this.activity = activity
        this.isSignupFlow = isSignupFlow

        playVideoUrl    = if (showSharePopup) GROUP_VIDEO_URL else ONE_ON_ONE_VIDEO_URL
        if(isSignupFlow){playVideoUrl = SIGNUP_DEMO_VIDEO_URL}
        initPlayerViewSize()
        initExoPlayer(true)
    }

    // Pauses through onPause, then releases; mPlayer still holds the released instance afterwards.
    fun onDestroy(){
        try {
            if (mPlayer != null) {
                onPause()
                mPlayer?.release()
            }
        }catch (ex: Throwable){}
    }

    // Pauses by clicking the controller's exo_pause button, so the player view's own controller
    // changes the play state.
    fun onPause(){
        try{
            if (mPlayer != null) {
                val pauseView = popupPartyPlayerView.findViewById<View>(R.id.exo_pause) as ImageView
                pauseView.performClick()
            }
        }catch (ex: Throwable){
            LogUtil.debugWithThread(TAG, "onPause()---   Exception = ${ex.message}")
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // Only STATE_ENDED acts; the other states are just logged.
        when(playbackState){
            Player.STATE_IDLE      -> LogUtil.info(TAG, "onPlayerStateChanged()---    Player.STATE_IDLE")
            Player.STATE_BUFFERING -> LogUtil.info(TAG, "onPlayerStateChanged()---    Player.STATE_BUFFERING")
            Player.STATE_READY     -> LogUtil.info(TAG, "onPlayerStateChanged()---    Player.STATE_READY")
            Player.STATE_ENDED     -> {
                playEndAction()
                LogUtil.info(TAG, "onPlayerStateChanged()---    Player.STATE_ENDED")

            }
        }
    }

    // Resumes through an exo_play click, and only when the view is visible and playPopupPartyVideo
    // has been called.
    fun onResume(){
        if(popupPartyPlayerView != null && isViewVisible && playPopupPartyVideoAction){
            try{
                if (mPlayer != null) {
                    val  PlayView = popupPartyPlayerView.findViewById<View>(R.id.exo_play) as ImageView
                    PlayView.performClick()
                }
            }catch (ex: Throwable){
                LogUtil.debugWithThread(TAG, "onResume()---   Exception = ${ex.message}")
            }
        }
    }

    // Restarts the clip from the start by releasing the current player and building a fresh one
    // that plays at once.
    fun playPopupPartyVideo(){
        playPopupPartyVideoAction = true
        onDestroy()
        initExoPlayer(true)
    }

}
