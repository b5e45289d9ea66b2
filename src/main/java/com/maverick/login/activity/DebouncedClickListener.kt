/*
 * Logs every click, can give haptic feedback both before and after a debounce check, and drops
 * clicks that come too soon after the last accepted one.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setDebounceLastClickTime

class DebouncedClickListener(
    private val hapticEnabled: Boolean,
    private val view: View,
    private val debounceInterval: Long,
    private val feedbackEnabled: Boolean,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticEnabled) {
            hapticFeedback()
        }

        val now = SystemClock.uptimeMillis()
        // A result at or below debounceInterval ends the click here, unless the view is Checkable.
        // Checkable views are never debounced.
        if (ClickTimeTracker.lastClickTimeInternal(view, now) <= debounceInterval && view !is Checkable) return
        // Only accepted clicks store their time, so a burst of rejected clicks doesn't push the
        // debounce window forward.
        view.setDebounceLastClickTime(now)

        if (feedbackEnabled) {
            hapticFeedback()
        }

        view as RelativeLayout
    }

}
