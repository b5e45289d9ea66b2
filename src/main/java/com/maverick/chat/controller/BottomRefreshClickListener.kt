/*
 * Same throttled-click flow as the other bottom listeners: log, optional feedback, then, if
 * ClickTimeTracker's value exceeds throttleIntervalMs or the view is Checkable, record the click
 * time and call ChatRoomBottomController.toggleInputMode.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime

class BottomRefreshClickListener(
    val logClicks: Boolean,
    val view: View,
    val throttleIntervalMs: Long,
    val logPeekClicks: Boolean,
    val controller: ChatRoomBottomController) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            clickFeedback()
        }

        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.trackClick(view, currentTime)
        if (lastClickTime > throttleIntervalMs || view is Checkable) {
            // The click time is stored only for clicks that pass the check; throttled clicks leave
            // it unchanged.
            view.setClickTime(currentTime)
            if (logPeekClicks) {
                clickFeedback()
            }
            controller.toggleInputMode()
        }
    }
}
