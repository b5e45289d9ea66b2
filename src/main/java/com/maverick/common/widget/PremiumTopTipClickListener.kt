/*
 * Debounced click handler for the enter button of PremiumTopTipView. It logs the click, can track
 * it before or after the debounce check, and then runs the tip view's onEnter callback.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.trackAppClick

class PremiumTopTipClickListener(
    val trackBeforeClick: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackAfterClick: Boolean,
    val tipView: PremiumTopTipView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            trackAppClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val timeSinceLastClick =
            ClickTimeTracker.timeSinceLastClick(targetView, uptimeMillis)
        if (timeSinceLastClick > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(
                uptimeMillis
            )
            if (trackAfterClick) {
                trackAppClick()
            }
            // onEnter is read at click time, so it can be set after this listener is built. When
            // it is null, the accepted click has no further effect.
            tipView.onEnter?.invoke()
        }
    }
}
