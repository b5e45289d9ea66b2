/*
 * Finishes BindSipPhoneActivity on click, behind a throttle. A click passes when the time since
 * the last recorded click on the constructor's view exceeds minIntervalMillis, or when that view
 * is Checkable.
 */
package com.maverick.call.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.track

class CloseActivityClickListener(
    val debounceEnabled: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val trackingEnabled: Boolean,
    val activity: BindSipPhoneActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (debounceEnabled) track()
        val currentTime = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(this.view, currentTime)
        if (timeSinceLastClick > minIntervalMillis || this.view is Checkable) {
            // The click time is recorded before finish, so a repeat click within the interval is
            // ignored.
            this.view.recordClick(currentTime)
            if (trackingEnabled) track()
            activity.finish()
        }
    }
}
