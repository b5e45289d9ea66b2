/*
 * Dismisses the volume dialog from its Done view, after logging and a click throttle. Every click
 * is first logged to ClickLogUtil; logClick logs before the throttle check, while reportClick logs
 * only clicks that pass it.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logUserAction
import com.maverick.base.kotlin_ext.recordClickTime

class DismissClickListener(private val logClick: Boolean, private val view: View, private val throttleMillis: Long, private val reportClick: Boolean, private val adjustVolumeDf: AdjustMusicVolumeDialogFragment) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logUserAction()
        }

        // Ignore repeated clicks within the throttle window unless the view is checkable
        val clickTime = SystemClock.uptimeMillis()
        // Time is tracked for the view given to the constructor; with throttleMillis 500, a second
        // click 300 ms after an accepted one is ignored.
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, clickTime)
        if ((elapsedTime > throttleMillis) || (view is Checkable)) {
            // Only accepted clicks are stamped, so the throttle window restarts from the last
            // click that went through.
            view.recordClickTime(clickTime)
            if (reportClick) {
                logUserAction()
            }

            (view as TextView).run {
                adjustVolumeDf.dialog?.dismiss()
            }
        }
    }
}
