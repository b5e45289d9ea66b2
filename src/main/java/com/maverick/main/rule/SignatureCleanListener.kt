/*
 * Clears the signature on CommunityCultureFragment. It uses the same interval-or-Checkable check
 * as the other click listeners. A passing click is dropped while the waiting view is visible;
 * otherwise it clears viewSignature and restores the can't-next state.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.logViewClick
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime
import kotlinx.android.synthetic.main.fragment_community_culture.*

class SignatureCleanListener(
    val trackBeforeClick: Boolean,
    val target: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean,
    val fragment: CommunityCultureFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) performHaptic()

        val uptimeMillis = SystemClock.uptimeMillis()

        if (ClickTimeTracker.clickInterval(target, uptimeMillis) > intervalMillis || target is Checkable) {
            updateClickTime(target, uptimeMillis)
            if (trackAfterClick) performHaptic()
            // The click's time is already recorded before this check. A tap blocked by the waiting
            // state therefore still restarts the interval.
            if (fragment.viewNextWaiting.isViewVisible())
                return
            fragment.viewSignature.clear()
            fragment.showCantNext()
        }
    }
}
