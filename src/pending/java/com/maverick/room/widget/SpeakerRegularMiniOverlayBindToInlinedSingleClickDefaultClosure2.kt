/*
 * Handles a click on the regular speaker's apply button. A click that passes the time guard posts
 * an ApplySpeakerEvent on the shared RxBus subject, then switches the overlay's apply button to
 * its applied text and applying background. It does this only when the room has a main seat. The
 * same vibration and throttle pattern as the mic toggle is used.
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
import vibration.VibrationHelper
import com.maverick.base.kotlin_ext.setLastClickTime

/*
    Fires an ApplySpeakerEvent and shows the applied state on the apply button.
*/
class SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure2(
    private val withClickVibration: Boolean,
    private val target: View,
    private val time: Long,
    private val withThrottledClickVibration: Boolean,
    private val miniOverlay: SpeakerRegularMiniOverlay
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (withClickVibration) {
            VibrationHelper.vibrate(0L, 0, 0, 7)
        }
        val now = System.currentTimeMillis()
        // Checkable targets skip the time check entirely, so every click on them is handled.
        if (ClickTimeTracker.elapsedSinceLastClick(target, now) > time || target is Checkable) {
            target.setLastClickTime(now)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate(0L, 0, 0, 7)
            }
            // With no main seat, an accepted click still records its time and may vibrate, but
            // nothing is posted and the button is left unchanged.
            val seat = miniOverlay.getRoomManager().mainSeat
            if (seat != null) {
                val myUserId = miniOverlay.getRoomManager().myUserId
                val rxBus = RxBus.instance
                // The flag is true when the current user owns or manages the main seat, and false
                // for everyone else.
                val isSilentSpeaker = seat.isGroupOwner(myUserId) || seat.isGroupManager(myUserId)
                rxBus.subject.onNext(ApplySpeakerEvent(isSilentSpeaker))
                // The button is changed right after posting the event, without waiting for any
                // result. Nothing in this listener restores the previous look.
                miniOverlay.findViewById<TextView>(R.id.textRegularSeapkerApplyStatus)
                    .text = miniOverlay.getResources().getString(R.string.floating_applied)
                miniOverlay.findViewById<FrameLayout>(R.id.btnRegularSpeakApplyOn)
                    .background = miniOverlay.getResources().getDrawable(
                        R.drawable.btn_speak_applying_floating_bg
                    )
            }
        }
    }
}
