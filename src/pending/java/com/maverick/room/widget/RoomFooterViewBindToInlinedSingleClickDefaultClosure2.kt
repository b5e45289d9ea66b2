/*
 * Uses the same throttled click flow as the other footer listeners, but an accepted tap toggles
 * the camera through the footer's roomViewActionManager.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewBindToInlinedSingleClickDefaultClosure2 constructor(
    val withClickVibration: Boolean,
    val clickedView: View,
    val throttleTime: Long,
    val withThrottledClickVibration: Boolean,
    val roomFooterView: RoomFooterView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.logger(v.toString())
        // withClickVibration fires on every tap, even one the throttle drops, while
        // withThrottledClickVibration fires only on accepted taps, so with both set an accepted
        // tap vibrates twice.
        if (withClickVibration) VibrationHelper.vibrate()
        val nowClickedMills = System.currentTimeMillis()
        // Checkable views are never throttled
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, nowClickedMills) > throttleTime || clickedView is Checkable) {
            ViewUtils.setLastClickTime(clickedView, nowClickedMills)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            (clickedView as ImageView).run {
                roomFooterView.roomViewActionManager.toggleCamera()
            }
        }
    }
}
