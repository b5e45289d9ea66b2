/*
 * Throttled click handler that hides the keyboard, opens the media chooser from the chat fragment
 * and installs a result callback bound to the bottom controller. Logging and the two optional
 * feedback calls follow the same pattern as the other bottom listeners.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.common.utils.manager.ChooseMediaManager

class MediaPanelClickListener(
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
            controller.hideKeyboard(null)
            ChooseMediaManager.chooseMedia(controller.fragment)
            // Assigning onResultCallback replaces any callback set earlier on ChooseMediaManager;
            // it is set right after chooseMedia is called.
            ChooseMediaManager.onResultCallback = ChatRoomBottomControllerInitViewClosure5x1x1(controller)
        }
    }
}
