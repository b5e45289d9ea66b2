/*
 * Handles a throttled click that opens the chat tool panel from the room chat fragment. After the
 * throttle check passes, it stamps the view's click time and optionally traces the click. It then
 * asks the chat module's service to show the tool, passing the fragment and a GIF sticker listener
 * bound to the same fragment.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.base.modules.ChatModule

internal class ChatToolClickListener(
    private val traceClicks: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val traceAfterThrottle: Boolean,
    private val fragment: RoomChatFragment,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            traceClick()
        }
        val now = SystemClock.uptimeMillis()
        // Checkable views bypass the throttle, and only accepted clicks update the stored click
        // time.
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            fragment.apply {
                // Inside apply, this is the fragment, so the fragment is passed both as host and
                // to the GifStickerListener.
                ChatModule.getService().showMutableChatTool(
                    this,
                    3,
                    GifStickerListener(this)
                )
            }
        }
    }
}
