/*
 * Handles taps on the group apply prompt's cancel view, following the same steps as the apply
 * listener. The click is logged, taps inside the interval window are dropped, and the accepted
 * time is stored on the view. The fragment's dialog is then dismissed without calling onApply.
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

class CancelClickListener(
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
            if (clickInterval > intervalMillis || targetView is Checkable) {
                // The time is stored before dismissing, so the next tap on this view is measured
                // from this accepted click.
                targetView.setLastClickTime(clickTime)
                if (logAfterClick) {
                    logClickEvent()
                }
                with(targetView as TextView) {
                    fragment.dialog?.dismiss()
                }
            }
    }
}
