/*
 * Closes a bottom-sheet dialog when one of its views is tapped. There is no callback: after
 * logging and optional haptic feedback, a tap that clears the debounce records its time and
 * cancels the dialog.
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

class DialogClickListener(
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
        // With debounceMillis 400, a gap of 400 fails the strict test and nothing happens;
        // Checkable views are let through regardless.
        if (lastTime > debounceMillis || view is Checkable) {
            view.updateLastClickTime(currentTime)
            // With both haptic flags set, an accepted tap calls performHaptic twice, once above
            // and once here, while a debounced tap gets only the first.
            if (hapticOnAction) {
                performHaptic()
            }
            val dialogTextView = view as TextView
            dialog.cancel()
        }
    }
}
