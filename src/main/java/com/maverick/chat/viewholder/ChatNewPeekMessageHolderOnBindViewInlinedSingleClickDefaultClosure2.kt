/*
 * Plays a peek message when it is tapped, after the shared log, vibrate and throttle steps.
 * holder.playPeekAction runs only when all three of these hold: a chatItemClickListener is set,
 * ChatUtil.canPreviewMedia accepts the message with the current rear-cover URL, and the message's
 * needPostToView flag is false. In every other case, an accepted tap only records its time.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import java.util.concurrent.atomic.AtomicReference

class ChatNewPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: ChatNewPeekMessageHolder,
    val message: Chat,
    val rearCoverUrl: AtomicReference<String?>
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        // Ignore clicks that come too soon after the last one; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, now) <= time &&
            singleClickView !is Checkable) {
            return
        }
        // Recorded before the conditions below are tested, so a tap that ends up playing nothing
        // still starts a new throttle window.
        singleClickView.setLastClickTime(now)
        if (withThrottledVibration) {
            vibrate()
        }

        if (holder.chatItemClickListener != null) {
            // rearCoverUrl is read at tap time, and a null value is checked as an empty string.
            if (ChatUtil.canPreviewMedia(message, holder.viewSending, rearCoverUrl.get() ?: "")) {
                // A message with needPostToView set passes the preview check but is not played
                // here.
                if (!message.needPostToView) {
                    holder.playPeekAction(message)
                }
            }
        }
    }
}
