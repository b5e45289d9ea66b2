/*
 * Handles a tap on a bottom-sheet option. It logs the click and may give haptic feedback. If the
 * tap passes the debounce check, it records the time, runs the optional callback and then cancels
 * the dialog.
 */
package com.maverick.common.profile

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateLastClickTime

class CallbackDialogClickListener(
    val hapticEnabled: Boolean,
    val view: View,
    val debounceMillis: Long,
    val hapticOnAction: Boolean,
    val onClickAction: (() -> Unit)?,
    val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticEnabled) {
            performHaptic()
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.timeSinceLastClick(view, currentTime)
        // The gap from the tracker must be strictly greater than debounceMillis: with 500, a value
        // of 300 drops the tap. Checkable views skip this check, so every toggle goes through.
        if (lastTime > debounceMillis || view is Checkable) {
            view.updateLastClickTime(currentTime)
            if (hapticOnAction) {
                performHaptic()
            }

            onClickAction?.invoke()
            // Cancelling comes after the callback, so the callback runs while the dialog is still
            // showing; a null callback only closes it.
            dialog.cancel()
        }
    }
}
