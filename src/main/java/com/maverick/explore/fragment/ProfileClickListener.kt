/*
 * Throttled tap handler that opens the current user's own profile, wrapped in a UserProfileIntent
 * from UserManager.getCurrentUser, through the ExploreFragment's activity. It logs the tap,
 * optionally tracks it before the throttle, and once the stored view passes the throttle saves the
 * uptime on it and may track again before opening the profile.
 */
package com.maverick.explore.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.UserManager

class ProfileClickListener(
    private val trackBeforeClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfterClick: Boolean,
    private val fragment: ExploreFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClickInfo(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            trackClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Example: throttleMillis 500 and an interval of 700 opens the profile; 300 does nothing
        // unless the view is Checkable.
        if (ClickTimeTracker.getClickInterval(view, uptimeMillis) > throttleMillis || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackAfterClick) {
                trackClick()
            }
            (view as FrameLayout).apply {
                // With the fragment detached, activity is null: the tap's time is already saved
                // but no profile opens.
                fragment.activity?.let { activity ->
                    ProfileModule.getService().toProfileAct(
                        activity,
                        UserProfileIntent(UserManager.getCurrentUser())
                    )
                }
            }
        }
    }
}
