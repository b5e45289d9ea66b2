/*
 * Click listener that opens the room from the in-room overlay. Each click is logged and may
 * vibrate first. It only acts when the value from ClickTimeTracker.track for the view is greater
 * than time, or when the view is Checkable. An accepted click records its time, may vibrate again,
 * and calls overlay.openRoom.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure(
  private val withVibration: Boolean,
  private val singleClick: View,
  private val time: Long,
  private val withThrottledVibration: Boolean,
  private val overlay: RoomMiniInRoomOverlayView): View.OnClickListener {
  override fun onClick(v: View?) {
    ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
    if (withVibration) vibrate()
    val time = SystemClock.uptimeMillis()
    // For example, with time = 500 a tracked value of 300 is ignored and 600 goes through, while
    // Checkable views pass on every click.
    if (ClickTimeTracker.track(singleClick, time) > this.time || singleClick is Checkable) {
      singleClick.recordClickTime(time)
      if (withThrottledVibration) vibrate()
      with (singleClick as RoomMiniInRoomOverlayView) {
        this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure.overlay.openRoom()
      }
    }
  }
}
