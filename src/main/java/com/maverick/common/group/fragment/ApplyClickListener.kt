/*
 * Handles taps on the group apply prompt's apply view. It logs the raw click, drops taps that
 * arrive inside the interval window, and records the accepted tap's time on the view. It then runs
 * the fragment's onApply callback and closes the dialog. The fragment creates it with both logging
 * flags off and a 500 ms window.
 */
package com.maverick.common.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

class ApplyClickListener(
    private val logClick: Boolean,
    private val targetView: View,
    private val intervalMillis: Long,
    private val logAfterClick: Boolean,
    private val fragment: GroupApplyPromptDialogFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        var TAG = "APP_CLICK_TAG"
        ClickLogUtil.logViewClick(it, "it.toString()", TAG)
        if (logClick) {
                logClickEvent()
            }
            val clickTime = SystemClock.uptimeMillis()
            // Repeated clicks within intervalMillis are ignored, except on checkable views
            val clickInterval = ClickTimeTracker.getClickInterval(targetView, clickTime)
            // With intervalMillis at 500, a reported interval of 300 skips this block and 600 runs
            // it.
            if (clickInterval > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(clickTime)
                if (logAfterClick) {
                    logClickEvent()
                }
                with(targetView as TextView) {
                    // onApply runs before dismiss, so the callback runs while the dialog is still
                    // showing.
                    fragment.onApply?.invoke()
                    fragment.dialog?.dismiss()
                }
            }
    }
}
