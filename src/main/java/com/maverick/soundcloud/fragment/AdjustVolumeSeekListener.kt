/*
 * Turns seek-bar progress into a playback volume by dividing by 100, so progress 40 sets 0.4f;
 * nothing happens while the fragment has no uiController or playback manager.
 */
package com.maverick.soundcloud.fragment

import android.widget.SeekBar
import com.maverick.base.widget.listener.SimpleOnSeekBarChangeListener

class AdjustVolumeSeekListener(private val fragment: AdjustMusicVolumeDialogFragment) : SimpleOnSeekBarChangeListener() {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        fragment.run {
            uiController?.playbackManager?.setVolume((progress / 100.0f))
        }
    }
}
