/*
 * Handles a click by logging it and optionally calling performHapticFeedback. Unless the same view
 * was clicked within debounceIntervalMs, it then records the click time, optionally calls
 * performHapticFeedback again, and asks the fragment to show its home page.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClick
import com.maverick.base.kotlin_ext.performHapticFeedback

class ActionClickListener(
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
        // Timing is keyed to the constructor's view, not the clicked v. Checkable views bypass the
        // interval check, so every toggle goes through.
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceIntervalMs || view is Checkable) {
            view.markClick(uptimeMillis)
            if (logAfterClick) {
                performHapticFeedback()
            }
            fragment.showHomePage()
        }
    }
}
