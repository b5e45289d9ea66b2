/*
 * Handles a tap on the speak-invite popup's dismiss view. After logging and optional vibration, a
 * tap that passes the throttle has its time recorded and finishes the activity.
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

class SpeakDismissClickListener(
    private val hapticOnTap: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val hapticAfterThrottle: Boolean,
    private val activity: PopInviteToRoomSpeakActivity
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnTap) {
            vibrate()
        }
        // The throttle test is strict: with a 300 ms interval, a tap 300 ms after the last
        // recorded one is dropped and one at 301 ms passes.
        val now = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > clickIntervalMillis || targetView is Checkable) {
            targetView.setClickTsRecord(now)
            if (hapticAfterThrottle) {
                vibrate()
            }
            (targetView as TextView).apply {
                activity.finish()
            }
        }
    }
}
