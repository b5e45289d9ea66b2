package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime

/**
 * Base of the web-view control listeners of SearchYoutubeHomeView: a tap on [block] runs
 * [singleClick] only when more than [duration] ms passed since the last accepted tap (Checkable
 * views are never debounced). With [clickable] an accepted tap also gives click feedback.
 */
abstract class DebounceClickListener(
    private val block: View,
    private val duration: Long = 1000,
    private val clickable: Boolean = false
) : View.OnClickListener {

    abstract fun singleClick()

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getLastClickTime(block, now) > duration || block is Checkable) {
            // Only accepted taps restart the interval.
            block.saveClickTime(now)
            if (clickable) {
                performFeedback()
            }
            singleClick()
        }
    }
}
