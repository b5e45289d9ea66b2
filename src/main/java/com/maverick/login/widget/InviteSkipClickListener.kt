/*
 * Sends passing clicks to owner's inviteSkip callback. Every click is logged first, and
 * feedbackBefore adds feedback to every click. feedbackAfter adds it only to clicks that pass the
 * throttle, so with both set a passing click gets two feedback calls.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.recordClickTime

// Throttled click on the skip text that forwards to the view's inviteSkip callback.
class InviteSkipClickListener(private val feedbackBefore: Boolean, private val target: View,
                              private val minInterval: Long,
                              private val feedbackAfter: Boolean,
                              private val owner: LoginShareGroupToFriendView): View.OnClickListener {
    override  fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            performClickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        // The gap is measured on target, not on the clicked view, so target owns the throttle
        // window.
        if (ClickTimeTracker.elapsedSinceLastClick(target, now)
            > minInterval || target is Checkable) {
            target.recordClickTime(now)
            if (feedbackAfter) {
                performClickFeedback()
            }
            target as TextView
            // inviteSkip is nullable; when it is unset, a passing click still records its time but
            // calls nothing.
            owner.inviteSkip?.invoke()
        }
    }
}
