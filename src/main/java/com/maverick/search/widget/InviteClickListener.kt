/*
 * Handles clicks on a RelativeLayout by logging each one and applying a debounce, then calls
 * getThisViedAndInviteFriendsToWatch on the SearchYoutubeHomeView. Feedback may fire before the
 * debounce check, after it, or both.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime

class InviteClickListener(
    val feedbackBefore: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val feedbackAfter: Boolean,
    val searchView: SearchYoutubeHomeView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            performFeedback()
        }
        val current = SystemClock.uptimeMillis()
        val last = ClickTimeTracker.getLastClickTime(targetView, current)
        if (last > debounceMillis || targetView is Checkable) {
            // Only accepted clicks save a time on the view; ignored clicks leave the saved time
            // unchanged.
            targetView.saveClickTime(current)
            if (feedbackAfter) {
                performFeedback()
            }
            // The cast throws ClassCastException if targetView is not a RelativeLayout.
            with(targetView as RelativeLayout) {
                searchView.getThisViedAndInviteFriendsToWatch()
            }
        }
    }

}
