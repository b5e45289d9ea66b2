/*
 * Links the host seek bar to the track's time labels and to seeking. Dragging sets
 * playController.userOnTouchingSeek. Each progress change rewrites the elapsed and remaining
 * labels. Releasing the bar clears the flag and then seeks.
 */
package com.maverick.soundcloud.widget

import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.maverick.lobby.R
import com.maverick.soundcloud.controller.SoundCloudUiController
import soundcloud.TimeFormatter

class ProgressSeekListener(
    val uiController: SoundCloudUiController,
    val playController: SoundCloudPlayController
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // While nothing is playing, the bar is forced back to 0 and the labels are left as they
        // are.
        if (!uiController.isPlaying) {
            seekBar?.progress = 0
            return
        }
        // Progress runs from 0 to 1000 over the track duration
        val updateProgress = (progress / 1000.0f * playController.musicDuration).toInt()
        playController.findViewById<TextView>(R.id.textCurrentTime).text =
            TimeFormatter.formatDuration(updateProgress.toLong())
        playController.findViewById<TextView>(R.id.textAllTime).text =
            TimeFormatter.formatDuration((playController.musicDuration - updateProgress.toLong()))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        playController.userOnTouchingSeek = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        playController.userOnTouchingSeek = false
        playController.findViewById<AppCompatSeekBar>(R.id.seekbarForHost)?.apply {
            // This reads seekbarForHost's progress rather than the seekBar argument, and scales by
            // uiController.duration. Progress 500 of 180000 seeks to 90000. If the bar is missing,
            // no seek happens.
            val position = (progress / 1000.0f * uiController.duration).toInt()
            uiController.playbackManager.seekTo(position)
        }
    }

}
