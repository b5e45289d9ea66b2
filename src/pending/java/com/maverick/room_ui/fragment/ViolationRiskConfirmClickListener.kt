/*
 * Handles a throttled click on the confirm button of the violation-risk dialog. When the throttle
 * check passes or the view is Checkable, it records the click time and optionally traces the
 * click. It then runs the fragment's OK callback and dismisses the dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick

internal class ViolationRiskConfirmClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val fragment: PublicVideoViolationRiskDialogFragment,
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
            // The callback runs before dismissal, so it still sees the dialog open. If the
            // fragment has no dialog, the callback still runs and only the dismiss is skipped.
            fragment.onOkCallback.invoke()
            fragment.dialog?.dismiss()
        }
    }
}
