/*
 * Throttled click listener that dismisses the option dialog fragment; it follows the same log,
 * elapsed-time check and markClicked steps as the delete listener and differs only in the action
 * taken.
 */
package com.maverick.peek_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackDebounced

class PeekOptionDismissClickListener(
    private val trackClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackThrottled: Boolean,
    private val optionFragment: PeekOptionDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {

        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackClick) {
            trackDebounced()
        }

        val now: Long = SystemClock.uptimeMillis()

        val elapsedTime: Long = ClickTimeTracker.elapsedSinceLastClick(view, now)

        if (elapsedTime > throttleMillis || view is Checkable) {

            view.markClicked(now)

            if (trackThrottled) {
                trackDebounced()
            }

            // dismissAllowingStateLoss lets the dismiss go through even after the host has saved
            // its state, at the cost of that change not being restored.
            optionFragment.dismissAllowingStateLoss()
        }
    }
}
