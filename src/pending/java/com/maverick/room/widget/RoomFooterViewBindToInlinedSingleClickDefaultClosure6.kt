/*
 * A throttled click listener whose accepted taps pass a new SoundCloudSearchClickEvent to
 * roomViewActionManager.onSoundCloudSearchClick, after the same log, vibration and throttle steps
 * as the sibling footer listeners.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewBindToInlinedSingleClickDefaultClosure6 constructor(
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
                // A fresh event is built for each accepted tap, and clickedView must be an
                // ImageView for the cast above to let this run.
                roomFooterView.roomViewActionManager.onSoundCloudSearchClick(SoundCloudSearchClickEvent())
            }
        }
    }
}
