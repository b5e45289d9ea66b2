/*
 * Throttled click listener that closes a RoomMenuDialogFragment. The click is logged, then let
 * through only if ClickTimeTracker's value for the bound view exceeds throttleMillis or that view
 * is Checkable.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime

class MenuDialogDismissClickListener(
    private val debugLog: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val logAfterClick: Boolean,
    private val fragment: RoomMenuDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getLastClickTime(view, currentTime)
        if (elapsedTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (logAfterClick) {
                logDebugClick()
            }
            // dismissAllowingStateLoss still dismisses after the host's state has been saved,
            // where a plain dismiss would throw; dialog state from that moment may be lost.
            fragment.dismissAllowingStateLoss()
        }
    }
}
