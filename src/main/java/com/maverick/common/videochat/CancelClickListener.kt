/*
 * Handles clicks on the cancel card: it logs the click, optionally tracks analytics before and
 * after the debounce check, and dismisses the dialog once a click passes the debounce.
 */
package com.maverick.common.videochat

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackAnalytics

class CancelClickListener(
    private val trackBefore: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val trackAfter: Boolean,
    private val dialogFragment: ApplyCameraPermissionDialogFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackAnalytics()
        }

        // 距上次点击超过防抖间隔才响应
        val now = SystemClock.uptimeMillis()
        val timeSinceLast: Long = ClickTimeTracker.timeSinceLastClick(view, now)
        // With 500 ms, a click 300 ms after the last accepted one is ignored, while one after 600
        // ms passes. Checkable views always pass.
        if (timeSinceLast > debounceMillis || view is Checkable) {
            // Only accepted clicks reset the timer, so ignored clicks do not extend the wait.
            setLastClickTime(view, now)
            if (trackAfter) {
                trackAnalytics()
            }
            dialogFragment.dismiss()
        }
    }
}
