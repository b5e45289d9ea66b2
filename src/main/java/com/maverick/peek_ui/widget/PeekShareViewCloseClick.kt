/*
 * A debounced click listener for the share sheet's close control. It logs each click and may
 * vibrate, then calls `dismiss` on the owner only when the click passes the interval check.
 */
package com.maverick.peek_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickTime
import com.maverick.base.kotlin_ext.vibrate

class PeekShareViewCloseClick(
    val trackBefore: Boolean,
    val target: View,
    val minInterval: Long,
    val trackAfter: Boolean,
    val owner: PeekShareView
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        // A click passes when the delay reported by `ClickTimeTracker` exceeds `minInterval`, or
        // always when the target is `Checkable`. Accepted clicks store `now`, so the next click is
        // measured from this one.
        if (ClickTimeTracker.getDelay(target, now) > minInterval || target is Checkable) {
            target.clickTime = now
            if (trackAfter) vibrate()
            owner.dismiss()
        }
    }
}
