/*
 * Debounces an option whose action is an optional callback. An accepted click, meaning one whose
 * gap is above the interval or any click on a Checkable view, marks the time, may vibrate, invokes
 * the callback if present, and always cancels the dialog. Rejected clicks are only logged.
 */
package com.maverick.common.profile

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.kotlin_ext.vibrateTap

class DebouncedOptionalCallbackClick(
    private val hapticBeforeClick: Boolean,
    private val view: View,
    private val debounceIntervalMs: Long,
    private val hapticAfterClick: Boolean,
    private val callback: (() -> Unit)?,
    private val dialog: BottomSheetDialog,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticBeforeClick) vibrateTap()

        val now = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.timeSinceLastClick(view, now)

        // Example: with debounceIntervalMs of 300, a reported gap of 250 is dropped and a gap of
        // 400 is accepted.
        if (timeSinceLastClick > debounceIntervalMs || view is Checkable) {
            view.markClickTime(now)
            if (hapticAfterClick) vibrateTap()
            // A null callback is skipped, and the dialog is still cancelled.
            callback?.invoke()
            dialog.cancel()
        }
    }
}
