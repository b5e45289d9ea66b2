/*
 * Debounced bottom-sheet listener for a text option. It requires the stored view to be a TextView.
 * An accepted click marks the time, may vibrate, runs the optional callback and cancels the
 * dialog, while clicks inside the interval are only logged.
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

class DebouncedTextCallbackClick(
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

        if (timeSinceLastClick > debounceIntervalMs || view is Checkable) {
            view.markClickTime(now)
            if (hapticAfterClick) vibrateTap()
            // This cast throws ClassCastException when view is not a TextView, and in that case
            // neither the callback nor cancel runs. It also smart-casts view for the rest of the
            // block.
            view as TextView
            callback?.invoke()
            dialog.cancel()
        }
    }
}
