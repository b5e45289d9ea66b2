/*
 * Handles a tap on the forward row of the chat popup. After logging and optional haptic feedback,
 * it proceeds only if ClickTimeTracker.lastClickTime for the view is above throttleMillis, or the
 * view is Checkable. It then stores the tap time, gives the popup's chat to onAction and dismisses
 * the popup.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.markClicked

class ForwardClickListener(
    val hapticBefore: Boolean,
    val view: View,
    val throttleMillis: Long,
    val hapticAfter: Boolean,
    val onAction: ((Chat)->Unit)?,
    val menu: ChatMenuPopup
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        val isThrottled = ClickTimeTracker.lastClickTime(view, now) > throttleMillis
        if (isThrottled || view is Checkable) {
            view.markClicked(now)
            if (hapticAfter) hapticFeedback()
            onAction?.invoke(menu.chat)
            // Dismissal follows the callback, so onAction still reads a popup that is showing.
            menu.dismiss()
        }
    }
}
