/*
 * Handles a tap that leaves DeleteAccountFragment: it logs and traces the tap, applies the
 * throttle, and then calls navigateUp on the fragment.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace

class DeleteAccountBackClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: DeleteAccountFragment
 ) : View.OnClickListener {
    /**
     * The view argument is only logged; the throttle and the cast both use clickedView, the view
     * given at construction.
     */
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        // Example: with throttleMillis 500 and an elapsed value of 300, the tap is dropped;
        // Checkable views pass whatever the elapsed value is.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a FrameLayout, or this cast throws and navigateUp is skipped.
            val frameLayout : FrameLayout  = clickedView as FrameLayout
            fragment.navigateUp()
        }
    }
}
