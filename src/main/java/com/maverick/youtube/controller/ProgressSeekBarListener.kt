/*
 * Links the seek bar to playback. A user drag maps the bar position onto a time, seeks the player
 * there and updates the shown progress. Touch start and stop set the view model's seeking flag.
 */
package com.maverick.youtube.controller

import android.widget.SeekBar
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.widget.listener.SimpleOnSeekBarChangeListener
import com.maverick.common.youtube.widget.YouTubePlayerOverlayController

class ProgressSeekBarListener(
    private val overlayController: YouTubePlayerOverlayController,
    private val uiController: YouTubePlayerUiController
) :
    SimpleOnSeekBarChangeListener() {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        LogUtils.d(
            YouTubePlayerUiController.TAG,
            "setPlaybackProgress(" + progress + ") fromUser: " + fromUser
        )
        // Seeks are ignored for live streams, which have no seekable range, though the progress is
        // still logged.
        if (!overlayController.playerViewModel.isLive) {
            // Progress set by code rather than the user is only logged, so updating the bar during
            // playback starts no seek.
            if (fromUser) {
                // The position becomes a fraction of the bar's max, so progress 250 of max 1000
                // gives 0.25; the value is not in seconds.
                val progressInSecond = progress.toFloat() / overlayController.getSeekPlayProgress().max
                // The fraction times bufferTime2 gives the target, so 0.25 of 200 gives 50.
                val sec = progressInSecond * overlayController.playerViewModel.bufferTime2
                uiController.seekTo(sec)
                uiController.progressUpdater.invoke(sec, true)
            }
        }
    }

    /**
     * The flag stays true while the thumb is held, and HideControllersRunnable checks it so the
     * controls do not fade during a drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val seeking = overlayController.playerViewModel.seeking
        if (isMainThread()) {
            seeking.setValue(true)
        } else {
            seeking.postValue(true)
        }

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val seeking = overlayController.playerViewModel.seeking
        if (isMainThread()) {
            seeking.setValue(false)
        } else {
            seeking.postValue(false)
        }

    }
}
