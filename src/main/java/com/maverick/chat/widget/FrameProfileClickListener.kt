/*
 * Click handler that makes the header's fragment call leaveRoom, but only for clicks that pass the
 * ClickTimeTracker check on the target. Accepted clicks are marked first and may give click
 * feedback. Times come from System.currentTimeMillis, so minInterval is in wall-clock
 * milliseconds.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.util.LogUtil

class FrameProfileClickListener(
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnClick: Boolean,
    private val header: ViewChatRoomUserHeader
) : View.OnClickListener {
    override fun onClick(view: View?) {
        LogUtil.logD("APP_CLICK_TAG", view.toString())
        val clickTime = System.currentTimeMillis()
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            target.markClicked(clickTime)
            if (vibrateOnClick) {
                target.performClickFeedback()
            }

            // Throws ClassCastException when target is not a FrameLayout, after the click was
            // already marked and feedback given.
            target as FrameLayout
            // The header back button leaves the chat room.
            header.fragment.leaveRoom()
        }
    }
}
