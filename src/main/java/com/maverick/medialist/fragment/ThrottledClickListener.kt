/*
 * Applies the shared logging and throttling steps to a click on a FrameLayout and then stops.
 * After the view is stamped with the current uptime, it only checks the view's type.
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

class ThrottledClickListener(private val logClick: Boolean,
                             private val view: View,
                             private val throttleMillis: Long,
                             private val traceClick: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) trace()

        val now = SystemClock.uptimeMillis()
        // Repeated clicks within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getLastClickTime(view, now) <= throttleMillis &&
            view !is Checkable) return
        // The time is recorded before the type check below. A rejected view still counts toward
        // the next throttle comparison.
        view.setLastClickTime(now)
        if (traceClick) trace()

        // If the stored view is not a FrameLayout, this cast throws ClassCastException.
        view as FrameLayout
    }
}
