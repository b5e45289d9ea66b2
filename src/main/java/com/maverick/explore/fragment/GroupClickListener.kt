/*
 * Throttled tap handler that starts group creation from the explore section and reports the start
 * with source "explore". Logging, optional tracking before and after, and the throttle on the
 * stored view follow the same order as the other explore click listeners.
 */
package com.maverick.explore.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.amplitude.GroupAmp

class GroupClickListener(
    private val trackBeforeClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfterClick: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClickInfo(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            trackClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // With throttleMillis 500, an interval of 600 launches and 400 does nothing; Checkable
        // views pass regardless.
        if (ClickTimeTracker.getClickInterval(view, uptimeMillis) > throttleMillis || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackAfterClick) {
                trackClick()
            }
            (view as FrameLayout).apply {
                GroupModule.getService().launchCreateGroup("explore")

                // The report follows the launch call and passes null as its second argument.
                GroupAmp.createGroupStartReport2("explore", null)
            }
        }
    }
}
