/*
 * Throttled click handler that sends the typed message. For each click that passes
 * ClickTimeTracker's check, or any click on a Checkable view, it records the click time and calls
 * ChatRoomBottomController.sendMessage with the controller's own view model. Logging and the
 * optional feedback calls run as in the other bottom listeners.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.chatd.viewmodel.ChatRoomViewModel

class ViewModelClickListener(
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
            view.setClickTime(currentTime)
            if (logPeekClicks) {
                clickFeedback()
            }
            val viewModel: ChatRoomViewModel = controller.viewModel
            controller.sendMessage(viewModel)
        }
    }
}
