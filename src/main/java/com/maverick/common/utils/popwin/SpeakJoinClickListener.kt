/*
 * Handles a tap on the speak-invite popup's join view. After logging, optional vibration and the
 * click throttle, it starts the join work as a coroutine in the activity's lifecycle scope.
 */
package com.maverick.common.utils.popwin

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTsRecord
import com.maverick.base.kotlin_ext.vibrate
import kotlinx.coroutines.launch

class SpeakJoinClickListener(
    private val hapticOnTap: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val hapticAfterThrottle: Boolean,
    private val activity: PopInviteToRoomSpeakActivity
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        // Vibrates on every tap, including one the throttle then drops.
        if (hapticOnTap) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > clickIntervalMillis || targetView is Checkable) {
            targetView.setClickTsRecord(now)
            if (hapticAfterThrottle) {
                vibrate()
            }
            (targetView as TextView).apply {
                // Because it runs in lifecycleScope, the join coroutine is cancelled if the
                // activity is destroyed before it completes.
                activity.lifecycleScope.launch(block = PopInviteToRoomSpeakActivityClickJoinClosure(activity))
            }
        }
    }
}
