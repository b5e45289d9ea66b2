/*
 * Handles a tap on the favorite row of the chat popup. It logs the click and applies optional
 * haptic feedback. When ClickTimeTracker.lastClickTime for the view exceeds throttleMillis, or the
 * view is Checkable, it records the tap, hands the popup's chat to onAction and closes the popup.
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

class FavoriteClickListener(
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
            // The favorite row is given a listener even when it is hidden, so onAction may be null
            // here; the popup still closes.
            onAction?.invoke(menu.chat)
            menu.dismiss()
        }
    }
}
