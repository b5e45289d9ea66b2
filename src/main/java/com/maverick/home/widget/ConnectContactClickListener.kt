/*
 * Gates clicks on the connect-contact view and forwards the accepted ones to the nullable callback
 * of the owning MorePartyConnectContactView.
 */
package com.maverick.home.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime

class ConnectContactClickListener(
    private val target: View,
    private val owner: MorePartyConnectContactView,
    private val logBeforeClick: Boolean = false,
    private val logAfterClick: Boolean = false,
    private val intervalMillis: Long = 500
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        if (logBeforeClick) logClick()
        val checkTime = SystemClock.uptimeMillis()
        // Passes only when ClickTimeTracker's value for target at checkTime exceeds
        // intervalMillis, which is 500 ms by default.
        val hasLast = ClickTimeTracker.getLastClickTime(target, checkTime) > intervalMillis
        // Checkable targets skip the interval gate, and saving checkTime before the callback makes
        // the next check measure from this click.
        if (hasLast || target is Checkable) {
            target.saveClickTime(checkTime)
            if (logAfterClick) logClick()
            owner.onConnectContactClick?.invoke()
        }
    }
}
