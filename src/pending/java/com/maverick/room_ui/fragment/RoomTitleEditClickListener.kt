/*
 * Click listener on the room settings that opens the room title editor, prefilled with the room
 * manager's current title, after the repeat-click guard on targetView.
 */
package com.maverick.room_ui.fragment

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.RoomUIModule

class RoomTitleEditClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val context: Context,
    val settingFragment: RoomSettingFragment
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            // Set only for accepted clicks, so dropped clicks do not restart the interval.
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            // roomTitle() is called at click time, not when the listener is built; the editor is
            // launched with the constructor's context rather than the clicked view's.
            RoomUIModule.getService()
                .launchRoomTitleEditor(context, settingFragment.roomManager.roomTitle())
        }
    }
}
