/*
 * Throttled click handler for the chat list: it logs each click, drops a repeat that comes too
 * soon on a non-Checkable view, and otherwise records the accepted time and hides the keyboard of
 * the fragment's activity.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.KeyboardUtils

/**
 * 点击View时检测点击间隔时长
 */
class ActivityClickListener(
    private val logClicks: Boolean,
    private val view: View,
    private val minClickIntervalMs: Long,
    private val logDetails: Boolean,
    private val controller: ChatRoomListController
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        if (logClicks) {
            logClick()
        }
        val eventTime = SystemClock.uptimeMillis()
        val intervalMs = ClickTimeTracker.recordClick(view, eventTime)
        // Checkable views skip the throttle. With minClickIntervalMs 500, a returned interval of
        // 300 returns early and 600 goes on.
        if (intervalMs <= minClickIntervalMs && view !is Checkable) {
            // 没到达时间间隔，不能响应此次点击
            return
        }
        view.updateClickTime(eventTime)
        if (logDetails) {
            logClick()
        }
        // No keyboard is hidden when the fragment has no activity.
        controller.fragment.activity?.let { KeyboardUtils.hideKeyboard(it) }
    }
}
