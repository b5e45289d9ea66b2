/*
 * Hides the YouTube search input when clickView is clicked, behind the shared click log, optional
 * tracking and uptime-based throttle.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick

class SearchYouTubeHideClickListener(
    private val trackEnabled: Boolean,
    private val clickView: View,
    private val throttleMillis: Long,
    private val trackOnThrottle: Boolean,
    private val fragment: SearchYouTubeVideoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            trackClick()
        }
        val t = SystemClock.uptimeMillis()
        // Checkable views skip the time gate, so every click on them hides the input; other views
        // need a tracker value above throttleMillis.
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            recordClick(clickView, t)
            if (trackOnThrottle) {
                trackClick()
            }
            fragment.showSearchInput(false)
        }
    }
}
