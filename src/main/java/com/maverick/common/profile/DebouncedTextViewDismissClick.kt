/*
 * Debounced close action for a text option. The stored view must be a TextView. An accepted click
 * marks its time, may vibrate and cancels the dialog, and clicks within the interval do nothing
 * beyond logging and the optional leading haptic.
 */
package com.maverick.common.profile

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.kotlin_ext.vibrateTap

class DebouncedTextViewDismissClick(
    private val hapticBeforeClick: Boolean,
    private val view: View,
    private val debounceIntervalMs: Long,
    private val hapticAfterClick: Boolean,
    private val dialog: BottomSheetDialog,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticBeforeClick) vibrateTap()

        val now = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.timeSinceLastClick(view, now)

        if (timeSinceLastClick > debounceIntervalMs || view is Checkable) {
            view.markClickTime(now)
            if (hapticAfterClick) vibrateTap()
            // If the stored view is not a TextView, this cast throws ClassCastException and the
            // dialog stays open.
            view as TextView
            dialog.cancel()
        }
    }
}
