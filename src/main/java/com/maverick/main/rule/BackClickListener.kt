/*
 * Handles the back button on CommunityCultureFragment. A click passes only when clickInterval for
 * target exceeds intervalMillis or target is Checkable. A passing click records its time and then
 * finishes the fragment's host activity.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.logViewClick
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime

class BackClickListener(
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
            // A detached fragment has no activity, so a late click finishes nothing.
            fragment.activity?.finish()
        }
    }
}
