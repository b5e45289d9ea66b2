/*
 * Handles a tap on the invite popup's dismiss view. It logs the tap and may vibrate; a tap that
 * passes the throttle has its time recorded, closes the popup activity and stops the activity's
 * vibrator, if it has one.
 */
package com.maverick.common.utils.popwin

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTsRecord
import com.maverick.base.kotlin_ext.vibrate

class PopInviteDismissClickListener constructor(
    private val hapticOnTap: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val hapticAfterThrottle: Boolean,
    private val activity: PopInviteToRoomActivity
) : View.OnClickListener{


    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnTap) {
            vibrate()
        }
        // Uptime does not jump when the wall clock changes. The test is strict, so with a 500 ms
        // interval a tap exactly 500 ms after the last one is dropped.
        val now = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > clickIntervalMillis || targetView is Checkable) {
            targetView.setClickTsRecord(now)
            if (hapticAfterThrottle) {
                vibrate()
            }
            (targetView as TextView).apply {
                activity.finish()
                activity.vibrator?.cancel()
            }
        }
    }
}
