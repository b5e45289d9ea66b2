/*
 * Opens the group report screen from group settings when its view is tapped. Taps are throttled
 * per view unless the view is Checkable, and nothing happens while the fragment has no group.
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

class GroupSettingReportClickListener(
    val logClick: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: GroupSettingFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick2(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logDebugClick()
        }
        val now = SystemClock.uptimeMillis()
        // A counted tap stores now as the last click, so a second tap within intervalMillis is
        // dropped.
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > intervalMillis
            || view is Checkable
        ) {
            view.setLastClickTime(now)
            if (logThrottled) {
                logDebugClick()
            }
            // The group id comes from the group object itself, not from a fragment argument.
            fragment.group?.run {
                // Null nav options and null extras are passed, so the action's own settings apply.
                HomeNavigator.mainNavController.navigate(
                    R.id.action_groupSettingFragment_to_groupReportFragment,
                    bundleOf("arg_group_id" to groupId),
                    null,
                    null
                )
            }
        }
    }
}
