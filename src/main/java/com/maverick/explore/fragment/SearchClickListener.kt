/*
 * Throttled tap handler that opens search with the ExploreFragment's activity. Logging, optional
 * tracking before and after, and the throttle check on the stored view against throttleMillis
 * (bypassed for Checkable views) follow the same order as the other explore click listeners.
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
import com.maverick.base.modules.SearchModule

class SearchClickListener(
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
        // Example: throttleMillis 500 and an interval of 800 opens search; 200 leaves the tap
        // ignored.
        if (ClickTimeTracker.getClickInterval(view, uptimeMillis) > throttleMillis || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackAfterClick) {
                trackClick()
            }
            (view as FrameLayout).apply {
                // A null activity skips the launch, though the tap's time has already been saved.
                fragment.activity?.let {
                    SearchModule.getService().launchSearch(it)
                }
            }
        }
    }
}
