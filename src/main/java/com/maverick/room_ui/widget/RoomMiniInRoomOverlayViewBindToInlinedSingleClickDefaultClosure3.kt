/*
 * Click listener for the overlay's speaker-apply button. After the usual logging, vibration and
 * interval check, it acts only if roomManager has a seat for the local user. In that case it works
 * out whether the seat owns or manages the room's group and posts an ApplySpeakerEvent with that
 * flag on RxBus. It then switches the button's label and background to the applied look.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.ApplySpeakerEvent
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3(
  private val withVibration: Boolean,
  private val singleClick: View,
  private val time: Long,
  private val withThrottledVibration: Boolean,
  private val overlay: RoomMiniInRoomOverlayView): View.OnClickListener {
  override fun onClick(v: View?) {
    ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
    if (withVibration) vibrate()
    val time = SystemClock.uptimeMillis()
    if (ClickTimeTracker.track(singleClick, time) > this.time  || singleClick is Checkable) {
      singleClick.recordClickTime(time)
      if (withThrottledVibration) vibrate()
      with(singleClick as LinearLayout) {
        // When mySeat is null, the accepted click still records its time, but no event is posted
        // and the button keeps its look.
        this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.roomManager.mySeat?.let {
          val groupId = this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.roomManager.groupId
          // The flag is true for either the owner or a manager of the current groupId, so a
          // manager who is not the owner also gets true.
          var isMixer = it.isGroupOwner(groupId) || it.isGroupManager(groupId)
          RxBus.getInstance()
            .subject.onNext(ApplySpeakerEvent(isMixer))
          // The label and background change right after the event is posted, without waiting for
          // any reply.
          this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.findViewById<TextView>(R.id.textSeapkerApplyStatus).text = this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.resources.getString(R.string.floating_applied)
          this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.findViewById<FrameLayout>(R.id.btnSpeakApplyOn).background = this@RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3.overlay.resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
        }
      }
    }
  }
}
