/*
 * Forwards debounced clicks on a TextView to getThisVideoAndSuggestOrAddedToQueue on the
 * SearchYoutubeHomeView. Every click is logged, and feedback may fire before and after the
 * debounce check.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime

class SuggestClickListener(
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
        // Checkable views are acted on at every click; other views are acted on only when
        // getLastClickTime's result exceeds debounceMillis.
        if (last > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(current)
            if (feedbackAfter) {
                performFeedback()
            }
            // If targetView is not a TextView, this cast throws ClassCastException.
            with(targetView as TextView) {
                searchView.getThisVideoAndSuggestOrAddedToQueue()
            }
        }
    }

}
