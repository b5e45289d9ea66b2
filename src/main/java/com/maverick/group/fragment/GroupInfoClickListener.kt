/*
 * Handles clicks that open the group background picker: logging and optional analytics run first,
 * then repeat clicks on target inside throttleMillis are dropped, and an accepted click opens the
 * picker for the fragment's groupId only when canSelectBackground is true. With both analytics
 * flags set, one accepted click sends two events, one before the throttle check and one after it.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent
import com.maverick.base.modules.CustomBgModule

class GroupInfoClickListener(
    val trackClicks: Boolean,
    val target: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val canSelectBackground: Boolean,
    val fragment: GroupInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) {
            sendClickEvent()
        }
        // For example, with throttleMillis 500, a reported gap of 400 ms returns below and 600 ms
        // goes on; the test is inclusive, so exactly 500 is still dropped.
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentUptimeMillis) <= throttleMillis && target !is Checkable) {
            return
        }
        target.recordClickTime(currentUptimeMillis)
        if (trackThrottled) {
            sendClickEvent()
        }
        target.let {
            if (canSelectBackground) {
                CustomBgModule.service.launchSelectGroupBgPage(fragment.context, fragment.groupId)
            }
        }
    }
}
