/*
 * Logs clicks on a frame view and throttles them, recording the time of each accepted click. Every
 * click is logged to ClickLogUtil; logClick logs every click, while reportClick logs only the
 * accepted ones.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logUserAction
import com.maverick.base.kotlin_ext.recordClickTime

class FrameClickListener(private val logClick: Boolean, private val view: View, private val throttleMillis: Long, private val reportClick: Boolean) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        run {
            ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
            if (logClick) {
                logUserAction()
            }

            // Ignore repeated clicks within the throttle window unless the view is checkable
            val clickTime = SystemClock.uptimeMillis()
            val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, clickTime)
            if ((elapsedTime > throttleMillis) || (view is Checkable)) {
                // Only accepted clicks restart the window: with throttleMillis 300, clicks at 0,
                // 200 and 350 ms accept the first and the third.
                view.recordClickTime(clickTime)
                if (reportClick) {
                    logUserAction()
                }

                (view as FrameLayout).run {
                }
            }
        }
    }
}
