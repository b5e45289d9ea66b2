/*
 * Filters out rapid repeat clicks on an image button in PictureClientPreviewSendActivity, and each
 * accepted click calls the activity's handleBackPress. Two flags let trackClick run before the
 * interval check, after it, or both.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageButton
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

class ImageButtonClickListener(
    private val trackBeforeCheck: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val trackAfterCheck: Boolean,
    private val activity: PictureClientPreviewSendActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // 按钮点击
        if (trackBeforeCheck) {
            trackClick()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(view, currentTimeMillis)
        // The gap must be strictly greater than the minimum: with minIntervalMillis 500, a gap of
        // 500 is dropped and 501 passes. Checkable views always pass.
        if (elapsedSinceLastClick > minIntervalMillis || view is Checkable) {
            // The time is stored only for accepted clicks, so dropped taps never extend the
            // blocking window.
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterCheck) {
                trackClick()
            }
            (view as ImageButton).onClick()
        }
    }

    private fun ImageButton.onClick() {
        activity.handleBackPress()
    }
}
