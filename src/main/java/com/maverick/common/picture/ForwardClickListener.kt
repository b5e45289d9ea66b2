/*
 * Forwards the chat currently shown in the preview through the activity's chatMsgDelegate. A
 * per-anchor throttle drops clicks that come within minIntervalMillis of the last accepted one,
 * unless the anchor is Checkable.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.playClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class ForwardClickListener(
    private val skipLogging: Boolean,
    private val anchor: View,
    private val minIntervalMillis: Long,
    private val skipAnchorCheck: Boolean,
    private val activity: PictureClientPreviewActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (skipLogging) playClickFeedback()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(anchor, now)
        // Checkable anchors skip the interval test, so every one of their clicks gets through.
        if (elapsed > minIntervalMillis || anchor is Checkable) {
            anchor.setLastClickTime(now)
            if (skipAnchorCheck) playClickFeedback()
            with(activity) {
                val chat = getCurrentChat()
                // With no current chat, an accepted click does nothing, though its time has
                // already been recorded.
                if (chat != null) {
                    chatMsgDelegate.forwardChat(this, chat)
                }
            }
        }
    }

}
