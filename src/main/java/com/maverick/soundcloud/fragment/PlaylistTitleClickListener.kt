/*
 * Listener for the playlist title view: each tap is logged, passes through the shared debounce
 * check, and an accepted tap only records its time and may fire tracking. It takes taps on the
 * title bar so they are not passed to other handlers.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

class PlaylistTitleClickListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean
) : View.OnClickListener{

    /**
     * The log call comes before the debounce, so rejected taps still show up in the log.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        val now = SystemClock.uptimeMillis()
        // A Checkable view is accepted on every tap; for any other view the reported gap must be
        // strictly greater than debounceMillis, so a gap equal to the window is rejected.
        if(ClickTimeTracker.timeSinceLastClick(targetView, now)>debounceMillis ||targetView is Checkable){
            // The stored time comes only from accepted taps.
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }
            val viewTitle =targetView as RelativeLayout

        }
    }
}
