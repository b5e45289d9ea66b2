/*
 * Throttled click listener for the following action. It logs each tap and optionally gives haptic
 * feedback before and after acceptance. An accepted tap records its time on target and calls the
 * FollowView's onFollowingClick callback.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

class FollowingAltClickListener(
    private val feedbackBefore: Boolean, private val target: View,
    private val throttleMillis: Long,
    private val feedbackAfter: Boolean, private val follow: FollowView
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(
            v,
            "it.toString()",
            "APP_CLICK_TAG"
        )
        if (feedbackBefore) {
            performHaptic()
        }
        val now = SystemClock.uptimeMillis()
        // A tap passes only when the value tracked for target exceeds throttleMillis, or whenever
        // target is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(target, now) > throttleMillis
            || target is Checkable
        ) {
            target.recordClick(now)
            if (feedbackAfter) {
                performHaptic()
            }
            // This cast throws ClassCastException when target is not a FollowView, and then the
            // callback is not reached.
            target as FollowView
            follow.onFollowingClick?.invoke(follow)
        }
    }
}
