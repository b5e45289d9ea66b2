/*
 * Forwards debounced clicks on a FrameLayout to webViewNextClickAction on the
 * SearchYoutubeHomeView. Each click is logged, and feedback may fire before the debounce check,
 * after it, or both.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime

class NextClickListener(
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
        // A Checkable view always passes; any other view needs getLastClickTime's result above
        // debounceMillis, so with a debounceMillis of 500, a result of 500 is rejected and 501 is
        // accepted.
        if (last > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(current)
            if (feedbackAfter) {
                performFeedback()
            }
            with(targetView as FrameLayout) {
                searchView.webViewNextClickAction()
            }
        }
    }
}
