/*
 * Handles taps on a cover view by logging every click and, if the first flag is set, reporting a
 * click right away. It then forwards the tap to the media view's video-click callback only when
 * the measured interval exceeds the time window or the view is Checkable. Even then, the callback
 * runs only when the media view reports that no verification is needed.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class DebouncedClickListener(
    private val isRegisterTrack: Boolean,
    private val viewYouTubeCover: View,
    private val time: Long,
    private val isRegisterTrack2: Boolean,
    private val mediaView: MediaContinueView
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (isRegisterTrack) {
            ContextExtCalls.trackClick(0L, 0, 0, 7)
        }
        val currentTime = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(viewYouTubeCover, currentTime)
        // With time 1000, only an interval above 1000 passes. A Checkable view skips the interval
        // test so every toggle goes through. The saved time makes the next tap measure from this
        // accepted one.
        if (interval > time || viewYouTubeCover is Checkable) {
            ViewExtCalls.saveClickTime(viewYouTubeCover, currentTime)
            if (isRegisterTrack2) {
                ContextExtCalls.trackClick(0L, 0, 0, 7)
            }
            if (mediaView.noNeedVerify) {
                mediaView.onVideoClick?.invoke()

            }
        }
    }
}
