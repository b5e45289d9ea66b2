/*
 * Sets up playback for one PreviewMedia. Construction asks Glide for the video's first frame as a
 * bitmap, swaps the image container for the video container, and builds an ExoPlayer that loops
 * the media. Local paths are played directly, while http(s) paths go through VideoCacheManager's
 * proxy server. Both branches attach an ExoPlayerDelegate as the player listener. As a lifecycle
 * observer it pauses and shows the play icon on pause, resumes on resume, and releases the player
 * on destroy; these run only once it is added to an owner's lifecycle.
 */
package com.maverick.common.picture.delegate

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.videocache.VideoCacheManager
import com.bumptech.glide.Glide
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
import com.maverick.base.component.RxAppCompatActivity
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.lobby.R

class LoadVideoDelegate(
    private val activity: RxAppCompatActivity,
    private val rootView: View,
    private val previewMedia: PreviewMedia,
) : DefaultLifecycleObserver {
    private val TAG = "LoadVideoDelegate"
    /**
     * Assigned in both branches of initExoPlayer before it is read.
     */
    private lateinit var exoFactory: ProgressiveMediaSource.Factory
    /**
     * Null before initExoPlayer builds it and again after onDestroy; every use goes through a safe
     * call.
     */
    internal var player: SimpleExoPlayer? = null
    private var mediaPath =""
    /**
     * Start as the dimensions stored in previewMedia.
     */
    internal var mediaWidth =previewMedia.mediaWidth
    internal var mediaHeight =previewMedia.mediaHeight
    init {
        // mediaPath has to be set before initExoPlayer runs, because it picks the local or remote
        // branch from this value.
        mediaPath=previewMedia.showMediaPath
        previewMedia.isPreviewVideo
        previewMedia.isSendModel
        previewMedia.mimeType
        // frame(0L) asks for the frame at time 0 as a bitmap, which goes to LoadVideoBitmapTarget
        // along with this delegate.
        Glide.with(rootView)
            .asBitmap()
            .frame(0L)
            .load(mediaPath)
            .into(LoadVideoBitmapTarget(this,rootView))
        rootView.findViewById<FrameLayout>(R.id.viewImageParent).setVisibility(View.GONE)
        rootView.findViewById<FrameLayout>(R.id.viewVideoParent).setVisibility(View.VISIBLE)
        initExoPlayer()

    }
    private fun initExoPlayer() {
        // 1. Create a default TrackSelector
        player?.let {
            // Releases any earlier player before a new one is built, so calling this again does
            // not leave an old player running.
            player?.release()
        }
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(activity, videoTrackSelectionFactory)
        // apply stores the new player in the field and binds it to the PlayerView before any media
        // is prepared.
        val simpleExoPlayer  =  SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build().apply {
            player = this
            rootView.findViewById<PlayerView>(R.id.viewPlayerView).setPlayer(this)
        }

        // These are factories used by Exoplayer to read and parse videos
        // It knows how to read a media file,how to handle different video formats etc
        val bandwidthMeter2 = DefaultBandwidthMeter()
        // One data source factory serves both the local and the remote branch.
        val dataSourceFactory = DefaultDataSourceFactory(
            rootView.context, Util.getUserAgent(activity, "yourApplicationName"), bandwidthMeter2)


        Log.d(TAG, "initExoPlayer: ===>isLocalVideo---isUrl=-${mediaPath.startsWith("http",0,true)}")
        if (!mediaPath.startsWith("http",0,true)) {
            exoFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
            val mediaSource1 = exoFactory.createMediaSource(Uri.parse(mediaPath))
            val mediaSourceList =ConcatenatingMediaSource(mediaSource1)
            player?.prepare(mediaSourceList)
            // In the local branch the delegate gets no cachePath.
            player?.addListener(ExoPlayerDelegate(rootView = rootView.findViewById<ConstraintLayout>(R.id.viewRoot),player = player,mediaSourceFactory = exoFactory, videoUrl = mediaPath,previewMedia = previewMedia))

        } else {

            // Remote video: play it through the caching proxy URL
            val videoPath = mediaPath
            val cached = VideoCacheManager.proxyServer.isCached(videoPath)

                // The player loads from this proxy URL rather than from mediaPath.
                val proxyUrl = VideoCacheManager.proxyServer.getProxyUrl(videoPath)



            LogUtil.debug("cached=="+cached+"  videoPath=> "+videoPath+"------\n proxyUrl= "+VideoCacheManager.proxyServer.getProxyUrl(videoPath)+" ")


            exoFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
            val mediaSource_proxyUrl = exoFactory.createMediaSource(Uri.parse(proxyUrl))
            val mediaSourceList =ConcatenatingMediaSource(mediaSource_proxyUrl)
            player?.prepare(mediaSourceList)
            // videoUrl still carries the original mediaPath, not the proxy URL.
            player?.addListener(
                ExoPlayerDelegate(
                    rootView = rootView.findViewById<ConstraintLayout>(R.id.viewRoot),
                    player = player,
                    mediaSourceFactory = exoFactory,
                    videoUrl = mediaPath,
                    // The cached copy is the file behind a file:// proxy url; a url still being
                    // streamed has no file to drop.
                    cachePath = if (proxyUrl.startsWith("file", true)) Uri.parse(proxyUrl).path else "",
                    previewMedia = previewMedia))



        }
        // Start to play when prepared
        player?.repeatMode = Player.REPEAT_MODE_ALL


        player?.playWhenReady = true

        // Built-in controls are turned off; taps are handled through viewClick instead.
        rootView.findViewById<PlayerView>(R.id.viewPlayerView).apply {
            this.useController = false
            this.controllerAutoShow = false
            this.hideController()
        }

        // The safe call skips the listener when the layout has no viewClick.
        rootView.findViewById<View>(R.id.viewClick)?.setOnClickListener(ClickListener)


    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Nulling the field after release turns later onPause and onResume calls into no-ops for
        // the player.
        player?.release()
        player=null
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        rootView.findViewById<ImageView>(R.id.imagePlay).setVisible(true)
        // Pausing only stops playback; the player and its prepared media are kept for onResume.
        player?.playWhenReady = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        rootView.findViewById<ImageView>(R.id.imagePlay).setVisible(false)
        player?.playWhenReady = true
    }
}
