/*
 * Launches the search screen from a debounced tap on the chat thread list. Every tap is logged,
 * and the launch waits on intervalMillis measured against the constructor's view; Checkable views
 * always pass.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.SearchModule

public class SearchClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean,
    val fragment: ChatThreadListFragment
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        // If track and trackAfterDebounce are both true, one accepted tap gives two feedback
        // calls.
        if (track) { performClickFeedback() }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) { performClickFeedback() }
            // With no activity attached, the launch is skipped, although the accepted tap's time
            // was already stored above.
            fragment.activity?.let { SearchModule.service.launchSearch(it) }
        }
    }
}
