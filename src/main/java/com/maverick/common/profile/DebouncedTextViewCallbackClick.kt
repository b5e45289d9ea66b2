/*
 * Debounced listener whose callback is gated on a separately supplied textView being non-null,
 * while the debounce timing uses the stored view. An accepted click marks the time, may vibrate,
 * optionally runs the callback, then cancels the dialog.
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

class DebouncedTextViewCallbackClick(
    private val hapticBeforeClick: Boolean,
    private val view: View,
    private val debounceIntervalMs: Long,
    private val hapticAfterClick: Boolean,
    private val textView: TextView?,
    private val callback: () -> Unit,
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
            // The cast throws ClassCastException when the stored view is not a TextView, which
            // aborts the click before the callback or cancel.
            view as TextView
            // With a null textView the callback is skipped, but the dialog still closes.
            if (textView != null) {
                callback.invoke()
            }
            dialog.cancel()
        }
    }
}
