/*
 * Switches the search fragment to its trending page when tapped, using the same debounce, logging
 * and optional tracking as the other search listeners. It is kept apart from
 * SearchFragmentLAltClickListener, which does the same thing, so each view can keep its own
 * listener and debounce time.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

class SearchFragmentLClickListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean,
    private val soundCloudSearchView: SearchSoundCloudFragment
) : View.OnClickListener {
    /**
     * Each tap is logged with the clicked view, whether or not it gets past the debounce.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        val now = SystemClock.uptimeMillis()

        // Checkable views skip the time test; for others, a 500 ms window drops a tap that comes
        // 300 ms after the last accepted one.
        if (ClickTimeTracker.timeSinceLastClick(targetView, now) > debounceMillis || targetView is Checkable) {
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }
            // Reached only after the click time is stored, so a burst of taps switches the page
            // once.
            soundCloudSearchView.showTrendingPage()
        }
    }
}
