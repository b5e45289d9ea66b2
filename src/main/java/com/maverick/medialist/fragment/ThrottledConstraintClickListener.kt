/*
 * Applies the shared logging and throttling steps to a click on a ConstraintLayout. After the view
 * is stamped with the current uptime, it only checks the view's type.
 */
package com.maverick.medialist.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace

class ThrottledConstraintClickListener(private val logClick: Boolean,
                                       private val view: View,
                                       private val throttleMillis: Long,
                                       private val traceClick: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) trace()
        // uptimeMillis ignores wall-clock changes and does not advance during deep sleep, so
        // throttle gaps are measured on a monotonic clock.
        val now = SystemClock.uptimeMillis()
        // Repeated clicks within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getLastClickTime(view, now) <= throttleMillis &&
                view !is Checkable) return
        // The stamp comes before the cast, so a click that then fails the cast still counts for
        // throttling.
        view.setLastClickTime(now)
        if (traceClick) trace()
        // If the stored view is not a ConstraintLayout, this cast throws ClassCastException.
        view as ConstraintLayout
    }
}
