/*
 * Runs the fragment's refresh callback when a FrameLayout is clicked. Each click is logged and
 * optionally traced, then checked against the view's throttle state, which comes from
 * ClickTimeTracker and is written back through setLastClickTime.
 */
package com.maverick.medialist.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace

class YouTubeFragmentClickListener(private val logClick: Boolean,
                                   private val view: View,
                                   private val throttleMillis: Long,
                                   private val traceClick: Boolean,
                                   private val fragment: YouTubeMediaListFragment) : View.OnClickListener {

    /**
     * The throttle check and the stamp both use the constructor's view. The v argument is used
     * only for logging.
     */
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) trace()
        val now = SystemClock.uptimeMillis()
        // Repeated clicks within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getLastClickTime(view, now) <= throttleMillis &&
                view !is Checkable) return
        // The time is stored before the cast and the callback run. A click whose handling throws
        // still counts toward the throttle. Checkable views skip the check but still update the
        // time.
        view.setLastClickTime(now)
        if (traceClick) trace()
        ((view as FrameLayout)).apply {
            fragment.onRefreshCallback?.invoke()
        }
    }
}
