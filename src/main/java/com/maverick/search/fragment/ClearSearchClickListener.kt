/*
 * Clears the fragment's search input on a debounced click and posts a
 * SearchYouTubeShowKeyboardTask for the fragment to the main-thread handler. Before that it runs
 * the same logging, optional performHapticFeedback and interval check as the other click listeners
 * here.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClick
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.util.MainThreadHandler

class ClearSearchClickListener(
    val logBeforeClick: Boolean,
    val view: View,
    val debounceIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SearchYouTubeVideoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceIntervalMs || view is Checkable) {
            view.markClick(uptimeMillis)
            if (logAfterClick) {
                performHapticFeedback()
            }
            // When the input is null, the safe call skips clearing it, but the keyboard task on
            // the next line is still posted.
            fragment.etSearchYouTubeInput?.setText("")
            MainThreadHandler.getInstance().post(SearchYouTubeShowKeyboardTask(fragment))
        }
    }
}
