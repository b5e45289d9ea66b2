/*
 * Debounces taps on the share-more image and, for each accepted tap, calls onMoreClick on the
 * owning InvitationCellView.
 */
package com.maverick.home.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime

class MoreClickListener(
    private val target: View,
    private val owner: InvitationCellView,
    private val logBeforeClick: Boolean = false,
    private val logAfterClick: Boolean = false,
    private val intervalMillis: Long = 500
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logClick()
        val checkTime = SystemClock.uptimeMillis()
        // A tap is accepted only when ClickTimeTracker's value for target exceeds intervalMillis,
        // and Checkable targets always pass.
        val hasLast = ClickTimeTracker.getLastClickTime(target, checkTime) > intervalMillis
        if (hasLast || target is Checkable) {
            // Recording checkTime before the callback makes the next tap's check start from this
            // one.
            target.saveClickTime(checkTime)
            if (logAfterClick) logClick()
            owner.onMoreClick()
        }
    }
}
