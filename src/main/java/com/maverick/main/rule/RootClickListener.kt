/*
 * Debounces clicks on a root view. A passing click only records its time and optionally calls
 * performHaptic, so it has no other effect.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.logViewClick
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime

class RootClickListener(
    val trackBeforeClick: Boolean,
    val target: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean

) : View.OnClickListener {
    override fun onClick(view: View) {
        logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) performHaptic()

        val uptimeMillis = SystemClock.uptimeMillis()

        // Checkable targets pass every click. With intervalMillis 500, a clickInterval of 300 is
        // dropped and one of 600 passes.
        if (ClickTimeTracker.clickInterval(target, uptimeMillis) > intervalMillis || target is Checkable) {
            updateClickTime(target, uptimeMillis)
            if (trackAfterClick) performHaptic()
        }
    }
}
