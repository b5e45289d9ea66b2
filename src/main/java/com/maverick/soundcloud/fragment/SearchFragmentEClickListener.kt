/*
 * Closes the search screen when its control is tapped, after the shared debounce check on
 * targetView. Tracking can be fired before the debounce, after an accepted tap, or both, as the
 * constructor flags set, and every tap is logged first.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

class SearchFragmentEClickListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean,
    private val soundCloudSearchView: SearchSoundCloudFragment
) : View.OnClickListener {
    /**
     * The clicked view is logged even when the debounce then drops the tap.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        val now = SystemClock.uptimeMillis()

        // The reported gap must be strictly above debounceMillis: with 500, a gap of 500 is
        // dropped and one of 501 passes; Checkable views pass every time.
        if (ClickTimeTracker.timeSinceLastClick(targetView, now) > debounceMillis || targetView is Checkable) {
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }
            // closeSearch runs only after the click time is stored, so a second quick tap cannot
            // close the screen twice.
            soundCloudSearchView.closeSearch()
        }
    }
}
