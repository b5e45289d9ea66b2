/*
 * Debounces clicks on a YouTube video row and hands each accepted click's youTubeVideo to the
 * holder's listener. Raw clicks and accepted clicks can each be tracked through their own flag.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.youtube.YouTubeVideoData
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClickEvent

class YouTubeVideoClickListener(
    private val trackClick: Boolean,
    private val view: View,
    private val debounceIntervalMillis: Long,
    private val trackThrottledClick: Boolean,
    private val holder:YouTubeVideoViewHolder,
    private val data:YouTubeVideoData
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // This runs for every click, before debouncing, so with both flags set an accepted click
        // is tracked twice.
        if (trackClick) {
            trackClickEvent()
        }

        val uptimeMillis = SystemClock.uptimeMillis()

        // Clicks inside the debounce interval are ignored, except on checkable views
        val minus = ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis)
        // With a 500 ms interval, a reported gap of 300 or of exactly 500 drops the click, and 600
        // accepts it. Checkable views always pass. Only accepted clicks are stamped.
        if (minus > debounceIntervalMillis || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackThrottledClick) {
                trackClickEvent()
            }
            // This passes data.youTubeVideo, while YouTubeVideoTouchListener passes the whole data
            // object to tapItemDown.
            holder.listener?.clickItem(data.youTubeVideo)
        }
    }
}
