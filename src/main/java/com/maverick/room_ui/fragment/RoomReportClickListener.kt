package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * The report row of the room settings page opens the report dialog for the room's users; repeated
 * clicks within debounceInterval are ignored, except on checkable views.
 */
class RoomReportClickListener(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val settingFragment: RoomSettingFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            if (trackingEnabled) {
                clickFeedback()
            }
            // Without an open room screen there is no one to report, so nothing is shown.
            settingFragment.roomManager.roomViewActionManager?.showRoomDialog(
                "RoomSetting",
                settingFragment.childFragmentManager,
                emptyList()
            )
        }
    }
}
