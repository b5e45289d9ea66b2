/*
 * Debounces clicks on a bottom-sheet option. Each click is logged and may vibrate. The gap that
 * ClickTimeTracker reports for the stored view, not for the clicked v, then decides whether the
 * click records its time, vibrates again, runs the callback and cancels the dialog.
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

/** Click listener that ignores repeated clicks within a short interval, runs the optional callback and cancels the dialog. */
class DebouncedCallbackDismissClick(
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

        // The test is strictly greater: with a 500 ms interval, a gap of exactly 500 is dropped,
        // while 501 passes. Checkable views skip the interval check and are never debounced.
        if (timeSinceLastClick > debounceIntervalMs || view is Checkable) {
            view.markClickTime(now)
            if (hapticAfterClick) vibrateTap()
            callback?.invoke()
            dialog.cancel()
        }
    }
}
