/*
 * Hides the preview on click, throttled per anchor view. A click counts only when more than
 * minIntervalMillis has passed since the anchor's last accepted click, or when the anchor is
 * Checkable.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.playClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class ExitClickListener(
    private val skipLogging: Boolean,
    private val anchor: View,
    private val minIntervalMillis: Long,
    private val skipAnchorCheck: Boolean,
    private val activity: PictureClientPreviewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        // playClickFeedback runs here before the throttle check, so it also plays for clicks that
        // are then rejected.
        if (skipLogging) playClickFeedback()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(anchor, now)
        // With minIntervalMillis of 500, a click 300 ms or exactly 500 ms after the last accepted
        // one is ignored, while one at 501 ms passes.
        if (elapsed > minIntervalMillis || anchor is Checkable) {
            // Only accepted clicks call setLastClickTime.
            anchor.setLastClickTime(now)
            if (skipAnchorCheck) playClickFeedback()
            activity.hidePreview()
        }
    }

}
