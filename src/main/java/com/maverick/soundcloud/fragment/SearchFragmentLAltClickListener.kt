/*
 * Switches the search fragment to its trending page when this control is tapped, after a shared
 * debounce check on targetView. It does the same thing as SearchFragmentLClickListener, and the
 * two exist as separate classes. Each tap is logged, and tracking depends on the two constructor
 * flags.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

class SearchFragmentLAltClickListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean,
    private val soundCloudSearchView: SearchSoundCloudFragment
) : View.OnClickListener {
    /**
     * Logging happens before the debounce, so the log counts every tap, not only the accepted
     * ones.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        val now = SystemClock.uptimeMillis()

        // With debounceMillis 500, a tap 450 ms after the last accepted one ends here and the page
        // does not change.
        if (ClickTimeTracker.timeSinceLastClick(targetView, now) > debounceMillis || targetView is Checkable) {
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }
            // The page switch follows recordClick, so a quick repeat within the window cannot
            // trigger it again.
            soundCloudSearchView.showTrendingPage()
        }
    }
}
