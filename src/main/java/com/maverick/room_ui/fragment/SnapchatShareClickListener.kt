/*
 * Throttled click listener on the room screenshot screen that starts a photo share. A logged click
 * passes when ClickTimeTracker's value for the bound view exceeds throttleMillis or the view is
 * Checkable. It then takes the fragment's room photo info, turns it into share info tagged
 * "roomend_screenshots" and passes it to the view model's roomPhotoSharePrepare.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.getRoomPhotoShareInfo
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime

class SnapchatShareClickListener(private val debugLog: Boolean,
                                 private val view: View,
                                 private val throttleMillis: Long,
                                 private val logAfterClick: Boolean,
                                 private val fragment: RoomScreenshotFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getLastClickTime(view, currentTime)
        if (elapsedTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (logAfterClick) {
                logDebugClick()
            }
            // No photo info means no share call. The two closures bind this fragment and go to the
            // view model as they are.
            RoomScreenshotFragment.run { fragment.getRoomPhotoInfo() }?.let {
                fragment.viewModel.roomPhotoSharePrepare(
                    it.getRoomPhotoShareInfo("roomend_screenshots"),
                    RoomScreenshotFragmentBindsClosure4x1(fragment),
                    RoomScreenshotFragmentBindsClosure4x2(fragment)
                )
            }
        }
    }
}
