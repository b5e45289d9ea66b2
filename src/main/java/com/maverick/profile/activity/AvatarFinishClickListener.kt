/*
 * Closes the avatar screen when its view is tapped. It uses the same time guard as the other
 * avatar listeners, so taps on clickedView that come too soon after the last accepted one are
 * dropped.
 */
package com.maverick.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.updateLastClickTime

class AvatarFinishClickListener(
    val debounce: Boolean,
    val clickedView: View,
    val minIntervalMs: Long,
    val trackClick: Boolean,
    val activity: AvatarPictureActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debounce) {
            performClickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.elapsedSinceLastClick(clickedView, now)
        if (delta > minIntervalMs || clickedView is Checkable) {
            // The time is stored before finishing, so a second tap within minIntervalMs is dropped
            // and does not call finish again.
            updateLastClickTime(clickedView, now)
            if (trackClick) {
                performClickFeedback()
            }
            activity.finish()
        }
    }
}
