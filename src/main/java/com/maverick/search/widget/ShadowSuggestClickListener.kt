/*
 * Forwards debounced clicks on a ShadowFrameLayout to getThisVideoAndSuggestOrAddedToQueue on the
 * SearchYoutubeHomeView, the same method SuggestClickListener calls for a TextView. Each click is
 * logged, and feedback may fire before the debounce check, after it, or both.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.widget.tools.ShadowFrameLayout

class ShadowSuggestClickListener(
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
            // The cast requires targetView to be a ShadowFrameLayout and throws ClassCastException
            // otherwise.
            with(targetView as ShadowFrameLayout) {
                searchView.getThisVideoAndSuggestOrAddedToQueue()
            }
        }
    }
}
