/*
 * Handles a click by logging it and optionally vibrating, then, unless throttled, recording the
 * click time on clickedView and posting a RoomMoveHereEvent on RxBus. A click passes when
 * ClickTimeTracker.getLastClickTime(clickedView, now) exceeds time, or always when clickedView is
 * Checkable. withVibration fires on every click, and withThrottledVibration fires only on accepted
 * ones.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.RoomMoveHereEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus

class PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val clickedView: View,
    val time: Long,
    val withThrottledVibration: Boolean
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(clickedView, now)
        // Throttle repeated clicks; checkable views always pass through.
        if (lastClickTime > time || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            if (withThrottledVibration) {
                vibrate()
            }
            RxBus.getInstance().bus.onNext(RoomMoveHereEvent())
        }
    }
}
