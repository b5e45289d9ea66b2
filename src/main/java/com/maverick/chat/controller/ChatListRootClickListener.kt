package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * A tap on the empty part of the message list closes the keyboard; taps within
 * [intervalMillis] of the last accepted one are dropped.
 */
class ChatListRootClickListener(
    private val feedbackFirst: Boolean,
    private val view: View,
    private val intervalMillis: Long,
    private val feedbackAfter: Boolean,
    private val listController: ChatRoomListController
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (feedbackFirst) performClickFeedback()
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > intervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (feedbackAfter) performClickFeedback()
            listController.hideKeyboard()
        }
    }
}
