/*
 * Closes SelectRoomBgActivity when the bound RelativeLayout is tapped, once the shared debounce
 * check lets the click through. The click is logged before the check and recorded after it.
 */
package com.maverick.custombg.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class CloseRoomBgClickListener(val enableLog: Boolean,
                               val view: View,
                               val debounceInterval: Long,
                               val enableTrace: Boolean,
                               val activity: SelectRoomBgActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            ContextExtCalls.logClick(0L, 0, 0, 7)
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, currentTime)
        // Debounce: go on once the interval has passed; checkable views always go on
        if ((lastTime > debounceInterval) || view is Checkable) {
            ViewExtCalls.recordClick(view, currentTime)
            if (enableTrace) {
                ContextExtCalls.logClick(0L, 0, 0, 7)
            }
            // The cast throws ClassCastException if the bound view is not a RelativeLayout, and
            // then finish is never reached.
            view as RelativeLayout
            activity.run {
                // finish ends the activity; this listener sets no result before it.
                finish()
            }
        }
    }
}
