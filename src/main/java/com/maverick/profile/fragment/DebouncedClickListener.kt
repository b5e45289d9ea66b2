/*
 * Click handler that ignores repeat taps on the same view within intervalMillis and otherwise
 * closes the activity hosting the school-search fragment.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logEvent
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedClickListener(
    private val trackEvent: Boolean,
    private val view: View,
    private val intervalMillis: Long,
    private val trackAfterClick: Boolean,
    private val fragment: SearchSchoolFragment) : View.OnClickListener {

    override fun onClick(it: View) {

        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Logged before the debounce check, so it fires even for clicks that are then dropped.
        if (trackEvent) logEvent()
        val timestamp = SystemClock.uptimeMillis()
        // A tap is a repeat when its uptime minus the view's last accepted click is at most
        // intervalMillis; with 500 ms and taps at 1000 and 1400, the second is ignored.
        if (ClickTimeTracker.elapsedSinceLastClick(view, timestamp) <= intervalMillis && view !is Checkable) {
            return
        }

        // Only accepted clicks are stored, so ignored taps do not extend the window.
        setLastClickTime(view, timestamp)

        if (trackAfterClick) logEvent()

        // fails when the clicked view is not an ImageView
        view as ImageView
        fragment.activity?.finish()


    }
}
