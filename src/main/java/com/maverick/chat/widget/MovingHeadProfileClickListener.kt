/*
 * Click handler that opens the user profile when the header's MovingHeadView is clicked. Only
 * clicks that the ClickTimeTracker check accepts get through, and they are timed with
 * System.currentTimeMillis.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.util.LogUtil
import com.maverick.common.widget.MovingHeadView

class MovingHeadProfileClickListener(
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnClick: Boolean,
    private val header: ViewChatRoomUserHeader
) : View.OnClickListener {
    override fun onClick(view: View?) {
        LogUtil.logD("APP_CLICK_TAG", view.toString())
        // Wall-clock time, unlike the uptime clock that the permission, minimize and throttled
        // listeners here use.
        val clickTime = System.currentTimeMillis()
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            target.markClicked(clickTime)
            if (vibrateOnClick) {
                target.performClickFeedback()
            }

            // Throws ClassCastException if target is not a MovingHeadView, after the click has
            // been marked.
            target as MovingHeadView
            header.openUserProfile()
        }
    }
}
