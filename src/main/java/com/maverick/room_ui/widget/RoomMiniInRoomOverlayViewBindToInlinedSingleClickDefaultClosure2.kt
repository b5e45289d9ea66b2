/*
 * Click listener that toggles the local user's mute state from the in-room overlay. It uses the
 * same logging, vibration and throttling steps as the other overlay listeners. Once a click is
 * accepted, it reads whether the seat for the user's own RTC uid is muted and writes the opposite
 * state to rtcRoomManager.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.UserManager

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2(
  private val withVibration: Boolean,
  private val singleClick: View,
  private val time: Long,
  private val withThrottledVibration: Boolean,
  private val overlay: RoomMiniInRoomOverlayView): View.OnClickListener {
  override fun onClick(v: View?) {
    ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
    if (withVibration) vibrate()
    val time = SystemClock.uptimeMillis()
    // Checkable views skip the interval comparison, so every click on them is accepted.
    if (ClickTimeTracker.track(singleClick, time) > this.time || singleClick is Checkable) {
      singleClick.recordClickTime(time)
      if (withThrottledVibration) vibrate()
      with (singleClick as LinearLayout) {
        // The new state is the negation of the current one for UserManager.getMyRtcUid(): a muted
        // seat becomes unmuted, and an unmuted seat becomes muted.
        this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2.overlay.rtcRoomManager.setMuteState(!this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2.overlay.rtcRoomManager.isSeatMuted(UserManager.getMyRtcUid()))
      }
    }
  }
}
