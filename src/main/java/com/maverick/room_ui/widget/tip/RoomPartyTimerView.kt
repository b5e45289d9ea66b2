/*
 * Shows a party timer bubble that opens the party timer dialog when tapped. It sets its own
 * visibility and text from a countdown value. onRoomPartyTimeUpdate decides both, and taps are
 * throttled to one accepted tap per 500 ms.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.LogHelper
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import kotlinx.android.synthetic.main.layout_room_party_timer.view.*

class RoomPartyTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RoomViewActionProvider {

    override val dependedView: View
        get() = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_party_timer, this, true)
        val withVibration = false
        val withThrottledVibration = false
        val clickInterval = 500L
        // The whole bubble is the click target, and its own last-click time drives the throttle.
        val timerView: View = this
        timerView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            if (withVibration) {
                vibrate()
            }
            // Clicks within the interval are ignored; Checkable views always pass
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getElapsedSinceLastClick(timerView, uptimeMillis) > clickInterval
                    || timerView is Checkable) {
                timerView.setLastClickTime(uptimeMillis)
                if (withThrottledVibration) {
                    vibrate()
                }
                // Clicks within 500 ms of the last accepted one are dropped before the party
                // timer dialog opens.
                (getRoomViewActionManager() as RoomViewActionManagerImpl).dialogDisplayDelegate.showPartyTimerDialog()
            }
        }
    }

    // Works in three ranges. At 10 or below, the countdown text includes the value, so 8 shows the
    // countdown with 8. At 11 and 12, the reminder text shows. Above 12, the view is hidden and
    // the old text is left in place.
    fun onRoomPartyTimeUpdate(time: Int) {
        LogHelper.logDebug(time, "onRoomPartyTimeUpdate ", RoomViewActionManagerImpl.TAG)
        setVisible(time <= 12)
        val timer = if (time <= 10) {
            context.getFormattedString(R.string.room_catch_up_call_countdown_bubble, time)
        } else {
            context.getString(R.string.room_catch_up_call_reminder_bubble)
        }
        if (time <= 12) {
            textTimer.text = timer
        }
    }
}
