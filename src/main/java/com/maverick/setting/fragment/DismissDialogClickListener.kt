/*
 * Closes SwitchPrivateProfileDialogFragment when its view is tapped, once the tap passes the same
 * log, trace and throttle gate that the other click listeners here use.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace

class DismissDialogClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: SwitchPrivateProfileDialogFragment
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        // traceBefore runs for every tap, while traceAfter runs only for taps that pass this
        // check.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a TextView, or this cast throws before the dismiss.
            val textView : TextView  = clickedView as TextView
            // dismissAllowingStateLoss does not throw when the fragment's state has already been
            // saved, which dismiss would.
            fragment.dismissAllowingStateLoss()
        }
    }
}
