/*
 * Applies the shared tap logging and debounce steps with no follow-up action. An accepted tap only
 * stores its time on the constructor's view and, if trackAfterDebounce is set, plays click
 * feedback once more.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

public class DebouncedClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (track) { performClickFeedback() }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        // With intervalMillis 300, an elapsed time of 250 leaves the stored time unchanged.
        // Checkable views are accepted on every tap.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) { performClickFeedback() }
        }
    }
}
