/*
 * Forwards debounced clicks on a TextView to clickPlayAction on the SearchYoutubeHomeView. Each
 * click is logged, and feedback may fire around the debounce check.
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

class PlayClickListener(
    val feedbackBefore: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val feedbackAfter: Boolean,
    val searchView: SearchYoutubeHomeView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // This feedback fires even when the debounce then rejects the click.
        if (feedbackBefore) {
            performFeedback()
        }
        val current = SystemClock.uptimeMillis()
        val last = ClickTimeTracker.getLastClickTime(targetView, current)
        // Checkable views bypass the debounce entirely.
        if (last > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(current)
            if (feedbackAfter) {
                performFeedback()
            }
            // The cast throws ClassCastException unless targetView is a TextView, and it happens
            // before clickPlayAction runs.
            with(targetView as TextView) {
                searchView.clickPlayAction()
            }
        }
    }

}
