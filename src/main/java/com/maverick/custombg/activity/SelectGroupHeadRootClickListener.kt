/*
 * Finishes SelectGroupHeadActivity when its root layout is clicked. The tap is logged and
 * optionally traced, then passed through a per-view throttle that drops clicks arriving within
 * minIntervalMillis of the last accepted one.
 */
package com.maverick.custombg.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trace

class SelectGroupHeadRootClickListener(
    val traceBefore: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val traceAfter: Boolean,
    val selectGroupHeadActivity: SelectGroupHeadActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if(traceBefore)trace()

        val nowTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.elapsedSinceLastClick(view, nowTime)

        // Checkable views bypass the interval. A rejected click returns before setClickTime, so it
        // records no new time.
        if (lastTime > minIntervalMillis || view is Checkable) {
            view.setClickTime(nowTime)
        } else {
            return
        }
        if(traceAfter)trace()

        (view as RelativeLayout)

        selectGroupHeadActivity.finish()
    }
}
