/*
 * Applies one seat volume by handing the stored fragment and progress to
 * RoomMenuDialogFragment.setSeatVolume.
 */
package com.maverick.room_ui.fragment

class RoomMenuProgressRunnable(private val fragment: RoomMenuDialogFragment, private val progress: Int) : Runnable {
  override fun run() {
    RoomMenuDialogFragment.setSeatVolume(fragment, progress)
  }
}
