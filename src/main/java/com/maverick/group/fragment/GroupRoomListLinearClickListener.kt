/*
 * Opens the group settings of GroupRoomListFragment once a click passes logging and the shared
 * throttle.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent

class GroupRoomListLinearClickListener(
    val trackClicks: Boolean,
    val target: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val fragment: GroupRoomListFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) {
            sendClickEvent()
        }
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentUptimeMillis) <= throttleMillis && target !is Checkable) {
            // A target that is a CheckBox never returns here, even 1 ms after its last click,
            // because the Checkable test fails.
            return
        }
        target.recordClickTime(currentUptimeMillis)
        if (trackThrottled) {
            sendClickEvent()
        }
        target.let {
            GroupRoomListFragment.openGroupSettings(fragment)
        }
    }
}
