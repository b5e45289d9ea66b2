/*
 * Handles the rematch tap after the usual log, vibration and throttle check. It starts the
 * footer's rematch countdown, shows the filling-seats notice, marks the room manager as rematching
 * and launches the rematch work as a coroutine tied to the fragment's lifecycle. Everything runs
 * inside roomViewActionManager, which supplies the root view, the fragment and the room manager.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import com.maverick.room.manager.RoomViewActionManagerOnNextRoomClickClosure1x1
import util.ApiResultUtils
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewBindToInlinedSingleClickDefaultClosure3 constructor(
    val withClickVibration: Boolean,
    val clickedView: View,
    val throttleTime: Long,
    val withThrottledClickVibration: Boolean,
    val roomFooterView: RoomFooterView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.logger(v.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val nowClickedMills = System.currentTimeMillis()
        // Checkable views are never throttled
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, nowClickedMills) > throttleTime || clickedView is Checkable) {
            ViewUtils.setLastClickTime(clickedView, nowClickedMills)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            (clickedView as ImageView).run {
                roomFooterView.roomViewActionManager.apply {
                    (rootView?.findViewById<View>(R.id.viewRoomFooter) as RoomFooterView)
                        .startRematchTimeCountDown()
                    val baseFragment = fragment
                    (rootView?.findViewById<View>(R.id.viewFillingSeatsNotification) as FillingSeatsNotification)
                        .show()
                    // The flag is set before the launch, so the coroutine starts with isRematching
                    // already true.
                    roomManager.isRematching.set(true)
                    ApiResultUtils.lifecycleScope(baseFragment)
                        .launch(RoomViewActionManagerOnNextRoomClickClosure1x1(baseFragment, this))
                }
            }
        }
    }
}
