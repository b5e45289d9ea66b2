/*
 * Plays a room photo video in an ExoPlayer PlayerView, looping, and forwards idle, ended and error
 * states to a RoomPhotoShowCallback. initRoomPhotoPlayer chooses the file: the local merged video,
 * or a downloaded temporary copy when the media is online, falling back to the merged path if the
 * download callback or call fails. initExoPlayer2 builds the player and stores it and the view in
 * fields. clickPlayButton, clickPauseButton and release then act on those fields and do nothing
 * while no player exists.
 */
package com.maverick.fsharethird.delegate

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.exoplayer2.ExoPlaybackException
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
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.lobby.R

class RoomPhotoShowMediaDelegate : Player.EventListener {

    val logTag = "RoomPhotoShowMediaDelegate"
    /**
     * Stays null until initExoPlayer2 runs with a non-null lifecycle scope, and each later run
     * replaces it.
     */
    var player: SimpleExoPlayer? = null
    var mediaSourceFactory: ProgressiveMediaSource.Factory? = null
    var playerView: PlayerView? = null

    val listener: RoomPhotoShowCallback

    constructor(listener: RoomPhotoShowCallback) : super(){
        this.listener= listener
    }

    fun initExoPlayer2(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope?,
        playerView: PlayerView,
        videoUrl: String
    ) {
        LogUtil.info(logTag, "initExoPlayer()  videoUrl = ${videoUrl}")
        // Without a lifecycle scope nothing happens at all: no player is built and the view stays
        // as it is.
        if (lifecycleScope != null) {
            // The existence check is only logged, and playback setup goes on either way.
            if (FileUtils.isFileExists(videoUrl)) {
                LogUtil.info(logTag, "initExoPlayer()  video exists")
            } else {
                LogUtil.info(logTag, "initExoPlayer()  video not exists")

            }
            this.playerView = playerView
            val mVideoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            var mTrackSelector = DefaultTrackSelector(context, mVideoTrackSelectionFactory)
            // The player uses adaptive track selection through the selector built above.
            player = SimpleExoPlayer.Builder(context).setTrackSelector(mTrackSelector).build()
            playerView.player = player

            val bandwidthMeter = DefaultBandwidthMeter()
            val manifestDataSourceFactory =
                DefaultDataSourceFactory(
                    context, Util.getUserAgent(
                        context, "yourApplicationName"
                    ), bandwidthMeter
                )
            mediaSourceFactory = ProgressiveMediaSource.Factory(manifestDataSourceFactory)
            val mediaSource1 = mediaSourceFactory!!.createMediaSource(Uri.parse(videoUrl))
            // The single clip is wrapped in a concatenating source before it is handed to the
            // player.
            val concatenatingMediaSource = ConcatenatingMediaSource(mediaSource1)
            player?.setMediaSource(concatenatingMediaSource)
            player?.prepare()
            // Playback starts once the player is ready, and REPEAT_MODE_ALL loops the clip.
            player?.playWhenReady = true
            player?.repeatMode =
                Player.REPEAT_MODE_ALL
            // The delegate listens to its own player, so onPlayerStateChanged passes stops and ends
            // on to the callback.
            player?.addListener(this)


            // The controller layout must contain exo_play; when its parent is a LinearLayout, that
            // parent's LinearLayout parent, the row holding the button, is hidden.
            val playButton: View = playerView.findViewById(R.id.exo_play)
            if(  playButton.parent is LinearLayout){
                val button2= playButton.parent as LinearLayout
                val button3 = button2.parent as LinearLayout
                button3.visibility= View.GONE
            }
            playerView.setVisible(true)


        }
    }


    fun initRoomPhotoPlayer(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope?,
        playerView: PlayerView,
        roomPhotoShareInfo: RoomPhotoShareInfo
    ) {

        val mergeVideoFilePath = roomPhotoShareInfo.mergeVideoFilePath


        // Offline media plays straight from mergeVideoFilePath.
        if (!roomPhotoShareInfo.mediaUrlOnline) {
            //播放本地URL
            initExoPlayer2(context, lifecycleScope, playerView, mergeVideoFilePath)
        } else {

            try {

                // The string from the first callback is played; the second callback and any thrown
                // error fall back to mergeVideoFilePath.
                RoomPhotoShareManager.downloadTempFile(roomPhotoShareInfo, {

                    initExoPlayer2(context, lifecycleScope, playerView, it)

                }, {
                    //初始化视频

                    initExoPlayer2(context, lifecycleScope, playerView, mergeVideoFilePath)

                })

            } catch (e: Throwable) {

                //初始化视频
                initExoPlayer2(context, lifecycleScope, playerView, mergeVideoFilePath)

            }

        }
    }

    /**
     * Playback is started by clicking the controller's exo_play view rather than by calling the
     * player, and any error is swallowed.
     */
    fun clickPlayButton() {
        try {

            player?.let {
                val playButton = playerView?.findViewById<ImageView?>(R.id.exo_play)
                playButton?.performClick()
            }

        } catch (e: Throwable) {

        }
    }

    /**
     * Pausing likewise clicks exo_pause, so the call depends on playerView still holding that
     * view.
     */
    fun clickPauseButton() {
        try {
            player?.let {
                val playButton = playerView?.findViewById<ImageView?>(R.id.exo_pause)
                playButton?.performClick()
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * The player is paused through the controller first and then released, but the player field
     * keeps the released instance.
     */
    fun release(){
        try {
            val exoPlayer = player
            if( exoPlayer != null){
                clickPauseButton()
                exoPlayer.release()
            }
        }catch (e: Throwable){

        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)

        // An idle player has stopped and an ended one has completed; buffering and ready need
        // no callback.
        when(playbackState){
            Player.STATE_IDLE->{
                listener.onVideoStop()
            }
            Player.STATE_ENDED->{
                listener.onVideoComplete()
            }
        }
    }

    /**
     * Any ExoPlaybackException is reported as onVideoError, without the error object.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        listener.onVideoError()
    }
}
