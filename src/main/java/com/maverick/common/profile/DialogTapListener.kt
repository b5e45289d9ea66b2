/*
 * Dismisses a bottom-sheet dialog on a debounced tap, with no caller callback. Each tap is logged
 * and may give haptic feedback first. Only taps that pass the debounce store their time and cancel
 * the dialog.
 */
package com.maverick.common.profile

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateLastClickTime

class DialogTapListener(
    val hapticEnabled: Boolean,
    val view: View,
    val debounceMillis: Long,
    val hapticOnAction: Boolean,
    val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticEnabled) {
            performHaptic()
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.timeSinceLastClick(view, currentTime)
        // The debounce state is read from view, the constructor argument, not from the clicked it.
        // Checkable views bypass the gap test entirely.
        if (lastTime > debounceMillis || view is Checkable) {
            // Only accepted taps update the stored time, so a burst of rejected taps cannot keep
            // extending the wait.
            view.updateLastClickTime(currentTime)
            if (hapticOnAction) {
                performHaptic()
            }
            val dialogTextView = view as TextView
            dialog.cancel()
        }
    }
}
