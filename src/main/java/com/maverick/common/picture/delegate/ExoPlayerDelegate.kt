/*
 * Listens to a SimpleExoPlayer for one preview item and updates that item's views. It hides the
 * loading spinner and thumbnail once playback is ready and sizes the progress bar from the
 * duration whenever the timeline changes. On a playback error it deletes the file at cachePath and
 * prepares the player again from videoUrl, looping. It also subscribes to HeartBeatEvent on RxBus,
 * filtered by EveryHundredFilter and delivered on the main thread to VideoProgressConsumer. Only
 * onDestroy disposes that subscription, so the delegate has to be added as a lifecycle observer to
 * stop it.
 */
package com.maverick.common.picture.delegate

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.FileUtils
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.lobby.R
import com.maverick.picture.lib.photoview.PhotoView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ExoPlayerDelegate(
    val rootView: View,
    val player: SimpleExoPlayer?,
    val mediaSourceFactory: ProgressiveMediaSource.Factory,
    val videoUrl: String? = "",
    val cachePath: String? = "",
    previewMedia: PreviewMedia
) : Player.EventListener, DefaultLifecycleObserver {

    private val logTag: String = "ExoPlayerDelegate"

    /**
     * Held so onDestroy can dispose the heartbeat subscription started in init.
     */
    private var loadDisposable: Disposable? = null

    init {
        loadDisposable = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .filter(EveryHundredFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VideoProgressConsumer(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes and clears the subscription so VideoProgressConsumer stops getting heartbeats
        // after the lifecycle ends.
        super.onDestroy(owner)
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        Log.d(logTag, "onLoadingChanged: ==>${player?.duration}")
        // ExoPlayer reports a negative duration while it is unknown, which keeps the spinner
        // visible; a null player counts as 0, so the spinner is hidden.
        if ((player?.duration ?: 0L) >= 0L) {
            rootView.findViewById<ProgressBar>(R.id.progressbarVideoLoading).setVisible(false)
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Log.d(logTag, "onPlaybackParametersChanged: ==>")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Log.d(
            logTag, "onPlayerError: ==>" + error.message + "---" + error.type + "----" + cachePath
        )
        // Drops the cached file before falling back to streaming from videoUrl.
        FileUtils.deleteFile(cachePath)
        val mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(videoUrl))
        // The single source is wrapped in a concatenating source and repeats all, so the fallback
        // loops like normal playback.
        val concatenatingMediaSource = ConcatenatingMediaSource(mediaSource)
        player?.prepare(concatenatingMediaSource)
        player?.repeatMode = Player.REPEAT_MODE_ALL
        // Playback starts as soon as the new source is prepared.
        player?.playWhenReady = true
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.d(logTag, "onPlayerStateChanged: ==>$playbackState")
        when (playbackState) {
            // Only the ready state changes the views; buffering, idle and ended are only logged.
            Player.STATE_READY -> {
                rootView.findViewById<PhotoView>(R.id.imageVideoBitmap).setVisible(false)
                rootView.findViewById<ProgressBar>(R.id.progressbarVideoLoading).setVisible(false)
            }
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Log.d(logTag, "onPositionDiscontinuity: ==>")
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        Log.d(logTag, "onRepeatModeChanged: ==>")

    }

    override fun onSeekProcessed() {

        Log.d(logTag, "onSeekProcessed: ==>")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        Log.d(logTag, "onShuffleModeEnabledChanged: ==>")
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        Log.d(
            logTag,
            "onTimelineChanged: ==>$reason----" + (rootView.findViewById<PlayerView>(R.id.viewPlayerView).visibility == View.GONE)
        )
        val duration = (player?.duration) ?: 0L
        // A negative (unknown) duration gives max 0; for example 125000 ms gives max 125000, one
        // step per millisecond.
        val max = if (duration < 0L) 0 else duration.toInt()
        // Progress is reset to 0 before the new max is applied.
        rootView.findViewById<ProgressBar>(R.id.progressbarVideo).progress = 0
        rootView.findViewById<ProgressBar>(R.id.progressbarVideo).max = max
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray
    ) {
        Log.d(logTag, "onTracksChanged: ==>")
    }
}
