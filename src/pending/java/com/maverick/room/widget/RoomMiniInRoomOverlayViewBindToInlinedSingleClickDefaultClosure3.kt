/*
 * Handles a tap on the overlay's speaker-apply button by posting an ApplySpeakerEvent on the RxBus
 * and then switching the button's label and background to the applied state. The same per-view
 * time check and vibration flags as the other overlay listeners decide whether a tap gets that
 * far.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.ApplySpeakerEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure3(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val overlay: RoomMiniInRoomOverlayView
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.d(v.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val curTime = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views always pass through
        if (ClickTimeTracker.getLastClickTime(singleClickView, curTime) > time || singleClickView is Checkable) {
            ViewUtils.setLastClickTime(singleClickView, curTime)
            if (withThrottledClickVibration) VibrationHelper.vibrate()

            // Nothing happens, not even the UI change, when currentSeat() returns null;
            // isGroupOwner and isGroupManager are called on that seat.
            overlay.roomManager.currentSeat()?.apply {
                val currentUserId = overlay.roomManager.currentUserId()
                // The event carries true when the current user is owner or manager of the seat,
                // and false otherwise.
                RxBus.getDefault()
                    .post(ApplySpeakerEvent(isGroupOwner(currentUserId) || isGroupManager(currentUserId)))
                // The label and background change right after the event is posted, without waiting
                // for any reply to it.
                overlay.findViewById<TextView>(R.id.textSeapkerApplyStatus).text =
                    overlay.resources.getString(R.string.floating_applied)
                overlay.findViewById<FrameLayout>(R.id.btnSpeakApplyOn).background =
                    overlay.resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
            }
        }
    }
}
