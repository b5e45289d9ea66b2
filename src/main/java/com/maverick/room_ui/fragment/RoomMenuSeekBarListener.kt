/*
 * Debounces seek bar changes, whether from the user or not. Each change clears everything queued
 * on the fragment's handler and posts a RoomMenuProgressRunnable 350 ms later.
 */
package com.maverick.room_ui.fragment

import android.widget.SeekBar
import com.maverick.base.widget.listener.SimpleOnSeekBarChangeListener

class RoomMenuSeekBarListener(private val fragment: RoomMenuDialogFragment) : SimpleOnSeekBarChangeListener() {
  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    // Debounce: only the last progress within 350 ms is applied
    fragment.handler.removeCallbacksAndMessages(null)
    // Example: changes at 0, 100 and 500 ms apply the 100 ms value at 450 ms and the 500 ms value
    // at 850 ms.
    fragment.handler.postDelayed(RoomMenuProgressRunnable(fragment, progress), 350L)
  }
}
