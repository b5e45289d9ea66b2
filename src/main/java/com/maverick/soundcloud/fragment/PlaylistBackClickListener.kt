/*
 * Closes the host activity when the playlist back control is tapped, using the same debounce and
 * optional tracking as the other click listeners in this package. PlaylistDetailFragment creates
 * it with a 500 ms window and passes itself in, so the listener can reach its activity.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

/**
 * 单击事件，带有防止快速点击特性.
 * Click event，with anti-fast clicking.
 */
class PlaylistBackClickListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean
    ,private val fragment: PlaylistDetailFragment
) : View.OnClickListener {
    /**
     * Every tap is logged first, even one the debounce then rejects, so the log can show more
     * clicks than were acted on.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        val now = SystemClock.uptimeMillis()
        // With debounceMillis 500, a tap that comes 300 ms after the last accepted one does
        // nothing more; a view that implements Checkable passes every time.
        if(ClickTimeTracker.timeSinceLastClick(targetView, now)>debounceMillis ||targetView is Checkable){
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }

            val viewBackRoom =targetView as LinearLayout
              // activity is null once the fragment is detached, and then a late tap finishes
              // nothing.
              fragment.activity?.finish()

        }
    }
}
