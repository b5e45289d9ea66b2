/*
 * Closes the owning PinChatDialogFragment from a debounced tap. Each tap is logged and may trigger
 * click feedback. Only when the time since the last accepted tap on the constructor's view exceeds
 * intervalMillis, or that view is Checkable, is the new time stored and the dialog dismissed.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

public class DismissClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean,
    val fragment: PinChatDialogFragment
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (track) {
            performClickFeedback()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) {
                performClickFeedback()
            }
            // Allowing state loss avoids an IllegalStateException when the tap arrives after the
            // host has saved its state.
            fragment.dismissAllowingStateLoss()
        }
    }
}
