/*
 * Turns a click on the mini overlay's mic control into a flip of the local user's audio mute
 * state, done through the overlay's RTC room helper. Vibration can fire on every raw click, and
 * separately only on clicks that pass the time guard.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import rtc.RoomMicHelper
import com.maverick.base.util.UserManager
import vibration.VibrationHelper
import com.maverick.base.kotlin_ext.setLastClickTime

/*
    Mic toggle guard: clicks within `time` ms of the last accepted click are ignored
    unless the target implements Checkable.
*/
class SpeakerRegularMiniOverlayBindToInlinedSingleClickDefaultClosure(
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
        // A click passes only when strictly more than time ms have gone by. With time 500, a gap
        // of exactly 500 ms is dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(target, now) > time || target is Checkable) {
            // The timestamp is stored before acting, so the next click is measured from this
            // accepted one.
            target.setLastClickTime(now)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate(0L, 0, 0, 7)
            }
            val rtcRoomManager: RoomMicHelper = miniOverlay.getRtcRoomManager()
            // The mute flag sent is the inverse of the current state: a muted user gets
            // muteLocalAudio(false), an unmuted one gets true. With no current user, id -1 is
            // queried.
            val checked = !miniOverlay.getRtcRoomManager()
                .isMuted(UserManager.currentUser?.autoIncrement ?: -1L)
            rtcRoomManager.muteLocalAudio(checked)
        }
    }
}
