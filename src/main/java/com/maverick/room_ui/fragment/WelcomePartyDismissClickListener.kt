/*
 * Handles a throttled click that closes the welcome-party prompt dialog. It logs the click and
 * optionally traces it. Then, when the throttle check passes or the view is Checkable, it records
 * the click time and dismisses the dialog fragment.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick

internal class WelcomePartyDismissClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val fragment: WelcomePartyPromptDialogFragment,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            traceClick()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            // dismissAllowingStateLoss lets the dialog close even if the host has already saved
            // its state.
            fragment.dismissAllowingStateLoss()
        }
    }
}
