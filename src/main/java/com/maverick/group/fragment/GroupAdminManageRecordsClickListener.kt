/*
 * Opens the group manage-records screen from the admin settings screen when its view is tapped.
 * Taps are throttled per view, and the group id is read from the fragment at tap time.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupAdminManageRecordsClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: GroupAdminSettingFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        // A tap counts only when more than intervalMillis has passed since the last recorded
        // click, or when the view is Checkable; a counted tap records now as the new last click
        // time.
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            // The group id is passed under "arg_group_id", which the target fragment reads as its
            // argument.
            HomeNavigator.navigateMain(R.id.action_groupAdminSettingFragment_to_groupManageRecordsFragment, bundleOf("arg_group_id" to fragment.getGroupId()))
        }
    }
}
