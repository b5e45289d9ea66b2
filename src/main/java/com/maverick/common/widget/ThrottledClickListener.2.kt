package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.markClicked

/**
 * Click handler that runs chatView.onBtnClick at most once per throttleMillis window for this
 * view, except that Checkable views are never throttled.
 */
class ThrottledClickListener(
    val hapticBefore: Boolean,
    val view: View,
    val throttleMillis: Long,
    val hapticAfter: Boolean,
    val chatView: ViewCucSettingChatView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // Passes only when the tracked gap since this view's last recorded click exceeds
        // throttleMillis.
        val isThrottled = ClickTimeTracker.lastClickTime(view, now) > throttleMillis
        if (isThrottled || view is Checkable) {
            view.markClicked(now)
            if (hapticAfter) hapticFeedback()
            chatView.onBtnClick?.invoke()
        }

    }
}
