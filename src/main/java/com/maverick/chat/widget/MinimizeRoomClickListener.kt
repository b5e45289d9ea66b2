/*
 * Click handler that requests a room minimize by posting RoomMinimizeEvent(false) to RxBus. The
 * event is posted only after the target passes a throttle check, with time taken from
 * SystemClock.uptimeMillis. It can vibrate on every click and again on accepted ones.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus

class MinimizeRoomClickListener(
    private val vibrateOnClick: Boolean,
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnPass: Boolean
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        // This vibration fires on every click, throttled or not, so with both flags true an
        // accepted click vibrates twice.
        if (vibrateOnClick) {
            vibrate()
        }

        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            target.markClicked(clickTime)
            if (vibrateOnPass) {
                vibrate()
            }
            // Throws ClassCastException if target is not a TextView, before any event is posted.
            target as TextView
            RxBus.getInstance().also { bus ->
                bus.subject.onNext(RoomMinimizeEvent(false))
            }
        }
    }
}
