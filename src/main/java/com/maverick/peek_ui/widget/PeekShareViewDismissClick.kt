/*
 * A debounced click listener for the share sheet's click area. It logs each click and may vibrate,
 * then calls `dismiss` on the owner when the interval check passes.
 */
package com.maverick.peek_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickTime
import com.maverick.base.kotlin_ext.vibrate

class PeekShareViewDismissClick(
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
        // With a `minInterval` of 500, a second tap within 500 ms of the last accepted one is
        // ignored unless the target is `Checkable`. An accepted tap records `now` before
        // dismissing.
        if (ClickTimeTracker.getDelay(target, now) > minInterval || target is Checkable) {
            target.clickTime = now
            if (trackAfter) vibrate()
            owner.dismiss()
        }
    }
}
