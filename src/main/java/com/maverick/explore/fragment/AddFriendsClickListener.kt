/*
 * Handles a throttled tap that opens the add-friends screen with the EXPLORE source. Each tap is
 * logged with the clicked view v and, if trackBeforeClick is set, tracked at once. The launch runs
 * only when the stored view passes the throttle; the uptime is then saved on that view, and
 * trackAfterClick may track a second time.
 */
package com.maverick.explore.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.home.AddFriendsFromSource

class AddFriendsClickListener(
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
        // The throttle reads the constructor's view, not v: with throttleMillis 500, an interval
        // of 300 skips everything below, while Checkable views always pass.
        if (ClickTimeTracker.getClickInterval(view, uptimeMillis) > throttleMillis || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackAfterClick) {
                trackClick()
            }
            (view as ConstraintLayout).apply {
                // view must be a ConstraintLayout or this cast throws ClassCastException before
                // the launch.
                HomeModule.getService()
                    .launchHomeAddFriendFragment(AddFriendsFromSource.EXPLORE)
            }
        }
    }
}
