/*
 * Calls togglePlayBack on the activity only when more than minIntervalMillis has passed since the
 * view's last accepted click, or when the view is Checkable. Tracking before the check counts
 * ignored clicks as well, while tracking after it counts only accepted ones.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

class DebouncedClickListener(
    private val trackBeforeCheck: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val trackAfterCheck: Boolean,
    private val activity: PictureClientPreviewSendActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeCheck) {
            trackClick()
        }
        // Uptime does not jump when the wall clock is changed.
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(view, currentTimeMillis)
        if (elapsedSinceLastClick > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterCheck) {
                trackClick()
            }
            view.onClick()
        }
    }

    private fun View.onClick() {
        activity.togglePlayBack()
    }
}
