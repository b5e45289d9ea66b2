/*
 * Applies the shared click gate with no action of its own: it logs the tap, traces before and
 * after when asked, and records the click time when the tap passes the throttle.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace

class ThrottledClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        // The check is strict: with throttleMillis 0, any positive elapsed value passes, but an
        // elapsed value of 0 is still dropped.
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
        }
    }
}
