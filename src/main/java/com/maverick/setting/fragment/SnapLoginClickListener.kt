/*
 * Starts Snapchat login for DeleteAccountFragment once the tap passes the log, trace and throttle
 * gate. It registers the fragment's loginStateCallback with SnapLoginProvider and then starts the
 * token grant.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace
import com.snap.loginkit.SnapLoginProvider

class SnapLoginClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: DeleteAccountFragment
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a RelativeLayout, or this cast throws before login starts.
            val relativeLayout : RelativeLayout  = clickedView as RelativeLayout
            // The callback is registered before startTokenGrant, so it is in place when the grant
            // begins; each accepted tap registers the same callback object again.
            SnapLoginProvider.get(fragment.context).addLoginStateCallback(fragment.loginStateCallback)
            SnapLoginProvider.get(fragment.context).startTokenGrant()
        }
    }
}
