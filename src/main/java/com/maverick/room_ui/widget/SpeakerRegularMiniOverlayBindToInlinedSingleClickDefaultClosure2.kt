/*
 * Handles a tap on the speaker overlay's apply button with a time-based throttle. Each tap is
 * logged and can vibrate. Only taps that pass the throttle go on. For those, if the user has a
 * seat, the code posts an apply-to-speak event on the RxBus subject and switches the overlay's
 * status text and button background to the applied look.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.ApplySpeakerEvent
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

/**
 * The constructor values set the behaviour. time is the minimum gap in uptime milliseconds between
 * accepted taps. The two flags decide vibration before and after the throttle check, and overlay
 * supplies the room manager and the views that get updated.
 */
class SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure2( val withVibration: Boolean, val singleClickView: View, val time: Long, val withThrottledVibration: Boolean, val overlay: SpeakerRegularMiniOverlay) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClickEvent(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            // This runs before the throttle check, so it vibrates even on taps that are then
            // ignored.
            vibrate()
        }
        val nowLong = SystemClock.uptimeMillis()
        // Example: with time 500, a last accepted tap at 1000 and now 1300, the elapsed time is
        // 300, so the tap is dropped. A Checkable view skips this check and accepts every tap.
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, nowLong) > time || singleClickView is Checkable) {
            // This stores the accepted tap's time so the next tap is measured from here.
            singleClickView.lastClickTime = nowLong
            if (withThrottledVibration) {
                vibrate()
            }

            // With no seat there is nothing to apply for, so the tap changes nothing beyond the
            // log and vibration.
            val mySeat = overlay.roomManager.mySeat
            if(mySeat!=null){
                val groupId = overlay.roomManager.groupId
                // Owners and managers of the group are flagged in the apply event
                RxBus.getInstance().subject.onNext(ApplySpeakerEvent(mySeat.isGroupOwner(groupId)||mySeat.isGroupManager(groupId)))
                // The status text and button background are changed only after the event has been
                // posted.
                overlay.findViewById<TextView>(R.id.textRegularSeapkerApplyStatus).text = overlay.resources.getString(R.string.floating_applied)
                overlay.findViewById<FrameLayout>(R.id.btnRegularSpeakApplyOn).background = overlay.resources.getDrawable(R.drawable.btn_speak_applying_floating_bg)
            }

        }
    }

}
