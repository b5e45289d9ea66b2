/*
 * Debounces taps on the snap-invite card and, for each accepted tap, calls onSnapInviteClick on
 * the owning InvitationCellView.
 */
package com.maverick.home.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime

class SnapInviteClickListener(
    private val target: View,
    private val owner: InvitationCellView,
    private val logBeforeClick: Boolean = false,
    private val logAfterClick: Boolean = false,
    private val intervalMillis: Long = 500
) :
    View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logClick()
        val checkTime = SystemClock.uptimeMillis()
        // A tap passes only if ClickTimeTracker's value for target at checkTime is above
        // intervalMillis, which is 500 ms unless set otherwise.
        val hasLast = ClickTimeTracker.getLastClickTime(target, checkTime) > intervalMillis
        // Checkable targets bypass the interval gate, and the saved time becomes the baseline for
        // the next tap.
        if (hasLast || target is Checkable) {
            target.saveClickTime(checkTime)
            if (logAfterClick) logClick()
            owner.onSnapInviteClick()
        }
    }
}
