/*
 * Applies each seek bar change, whether from the user or from code, to the fragment's player and
 * saves it as the YouTube volume preference.
 */
package com.maverick.youtube.fragment

import android.widget.SeekBar
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.listener.SimpleOnSeekBarChangeListener
import com.maverick.youtube.controller.YouTubePlayerUiController

class VolumeSeekListener(private val fragment: AdjustVideoVolumeDialogFragment) :
    SimpleOnSeekBarChangeListener() {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
        // While playerUiController is null nothing happens; with a controller but no player, the
        // value is still saved.
        fragment.playerUiController?.apply {
            LogUtils.d(
                YouTubePlayerUiController.TAG,
                "setVolume($progress)"
            )
            playerCoordinator.youTubePlayer?.setVolume(progress)
            AppPrefs.putInt("key_youtube_video_volume", progress)
        }
    }
}
