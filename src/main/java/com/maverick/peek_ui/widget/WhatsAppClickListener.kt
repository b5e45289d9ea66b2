/*
 * Handles taps on a PeekShareView's WhatsApp button by logging each tap and dropping taps that
 * come too soon, judged from ClickTimeTracker's result. Each accepted tap is stamped on the view
 * with setLastClickTime before shareCheckInPostWithWhatsApp is called.
 */
package com.maverick.peek_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class WhatsAppClickListener(
    private val hapticOnClick: Boolean,
    private val targetView: View,
    private val minIntervalMs: Long,
    private val hapticOnShare: Boolean,
    private val peekShareView: PeekShareView
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        val hapticEnabled = hapticOnClick
        if (hapticEnabled) {
            vibrate()
        }
        // Uptime is monotonic, and this same timestamp is later passed to setLastClickTime.
        val pressTimestamp = SystemClock.uptimeMillis()
        // Repeated clicks within minIntervalMs are ignored, except on checkable views
        val clickInterval = ClickTimeTracker.recordClick(targetView, pressTimestamp)
        val isEligibleForShare =
            clickInterval > minIntervalMs || targetView is Checkable
        if (isEligibleForShare) {
            triggerShareAction(
                pressTimestamp = pressTimestamp
            )
        }
    }

    private fun triggerShareAction(
        pressTimestamp: Long
    ) {
        targetView.setLastClickTime(pressTimestamp)
        // Fires only for accepted taps, whereas hapticOnClick vibrates on every tap, including
        // rejected ones.
        if (hapticOnShare) {
            vibrate()
        }
        peekShareView.shareCheckInPostWithWhatsApp()
    }
}
