/*
 * Wraps a required callback in the same debounced flow. Every click is logged and may vibrate
 * first. Only a click whose reported gap exceeds debounceIntervalMs, or any click on a Checkable
 * view, goes on to mark the time, run the callback and cancel the dialog.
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

class DebouncedCallbackDismissTap(
    private val hapticBeforeClick: Boolean,
    private val view: View,
    private val debounceIntervalMs: Long,
    private val hapticAfterClick: Boolean,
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
            // The callback runs before cancel, so the dialog is still showing while it executes.
            callback.invoke()
            dialog.cancel()
        }
    }
}
