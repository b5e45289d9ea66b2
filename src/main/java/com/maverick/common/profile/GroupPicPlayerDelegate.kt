/*
 * Owns a single looping ExoPlayer for one progressive video URL. The player is created lazily the
 * first time getPlayer, requirePlayer or onDestroy runs. Creation attaches an adaptive track
 * selector and a bandwidth-metered data source, then prepares the media so loading starts at once.
 * onDestroy stops and releases that same instance.
 */
package com.maverick.common.profile

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class GroupPicPlayerDelegate(
    context: Context,
    videoUrl: String,
    private val playWhenReady: Boolean = false
) : VideoPlayerHost {
    private var playerUrl = videoUrl
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * player. playerUrl is read when this block first runs.
     */
    private val playerLazy = lazy {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val player = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = playWhenReady
        // The effective mode is REPEAT_MODE_ALL, because this assignment replaces the previous
        // one. With one media source, the video simply loops.
        player.repeatMode = Player.REPEAT_MODE_ALL
        @Suppress("DEPRECATION")
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, "lobby"),
            DefaultBandwidthMeter()
        )
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(playerUrl))
        player.prepare(mediaSource)
        player
    }

    override fun getPlayer(): SimpleExoPlayer = requirePlayer()

    fun requirePlayer(): SimpleExoPlayer {
        return playerLazy.value
    }

    override fun onDestroy() {
        requirePlayer().stop()
        requirePlayer().release()
    }


    override fun setPlayWhenReady(value: Boolean) {
    }
}
