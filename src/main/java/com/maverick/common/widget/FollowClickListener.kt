/*
 * Handles taps on a FollowView's follow action. An accepted tap gives optional haptic feedback,
 * records its time on target, and swaps the follow labels for a progress frame when the view has
 * one. It then calls the view's onFollowClick callback.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.setTextVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class FollowClickListener(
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
        // The gap is measured for target, not for the clicked view v. With throttleMillis 500, a
        // gap of 300 drops the tap, while a Checkable target passes every time.
        if (ClickTimeTracker.elapsedSinceLastClick(target, now) > throttleMillis
            || target is Checkable
        ) {
            target.recordClick(now)
            if (feedbackAfter) {
                performHaptic()
            }
            // The progress frame replaces both follow labels before the callback runs, so loading
            // shows as soon as the tap is accepted.
            if (follow.followHasProgress){
                follow.findViewById<FrameLayout>(R.id.viewFollowProgress).setVisible(true)
                follow.findViewById<TextView>(R.id.textFollowBackView).setTextVisible(false)
                follow.findViewById<TextView>(R.id.textFollowView).setTextVisible(false)
            }
            follow.onFollowClick?.invoke(follow)
        }
    }
}
