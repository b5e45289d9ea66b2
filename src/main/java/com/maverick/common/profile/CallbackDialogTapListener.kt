/*
 * Debounced click handler for a bottom-sheet dialog. It logs the tap and may give haptic feedback,
 * then for an accepted tap stores the click time, calls the optional callback and dismisses the
 * dialog.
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

class CallbackDialogTapListener(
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
        // A gap equal to debounceMillis is still rejected, because the test is strict; Checkable
        // views are accepted whatever the gap.
        if (lastTime > debounceMillis || view is Checkable) {
            // The time is stored only for accepted taps, so rejected taps never push the debounce
            // window forward.
            view.updateLastClickTime(currentTime)
            if (hapticOnAction) {
                performHaptic()
            }
            onClickAction?.invoke()
            dialog.cancel()
        }
    }
}
