/*
 * Throttles taps on singleClickView and sends each accepted one to
 * ChatSnapImageMessageHolder.playPeekAction with the captured message. The time stored on the view
 * is the state shared across taps.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatSnapImageMessageHolder,
    final val message : Chat,
) :
    View.OnClickListener {
    /**
     * withVibration fires on every tap, while withThrottledVibration fires only on taps that pass.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            // Writing now here is what later calls to ClickTimeTracker.getLastClickTime read back.
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // The message passed here is the one fixed at construction.
            holder.playPeekAction(message)
        }
    }
}
