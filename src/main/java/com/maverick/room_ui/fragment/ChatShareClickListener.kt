/*
 * Handles a throttled click that collects recent text chat messages and opens a room dialog with
 * them. Each accepted click takes at most the first 40 entries of the chat delegate's message
 * list, keeps only text chat items, turns each one's protobuf message into a JSON string, logs the
 * list and hands it to the room view action manager. Clicks that fail the throttle check do
 * nothing beyond logging and optional tracing.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.base.proto.MessageType
import com.maverick.base.util.LogUtil
import app.roomitem.ChatMessageItem

internal class ChatShareClickListener(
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
        // The action runs only when ClickTimeTracker's value for this view and time exceeds
        // throttleMillis, so Checkable views are never throttled; rejected clicks leave the stored
        // click time unchanged.
        if (ClickTimeTracker.lastClickTime(view, now) > throttleMillis || view is Checkable) {
            view.setClickTime(now)
            if (traceAfterThrottle) {
                traceClick()
            }
            fragment.run {
                // 8 * 5 caps the input at 40 entries. With 55 messages, subList(0, 40) gives
                // indices 0 to 39 as a view of the same list. With 40 or fewer messages, the whole
                // list is used.
                val sublist = if (roomManager.chatDelegate.messages.size <= 8 * 5) {
                    roomManager.chatDelegate.messages
                } else {
                    roomManager.chatDelegate.messages.subList(0, 8 * 5)
                }
                // Filtering happens after the cap, so non-text items still count toward the 40 and
                // the result can be shorter than 40 or empty.
                val chatList =
                    sublist.filter { it is ChatMessageItem && it.chat.messageType == MessageType.MESSAGE_TYPE_TEXT.value }
                        .map {
                            val chatMessage = (it as ChatMessageItem).chatPb
                            // JsonFormat from protobuf-java-format renders the whole chatPb
                            // message as one JSON string.
                            val message = JsonFormat().printToString(chatMessage)
                            message
                        }.toList()

                LogUtil.debug("chatList=====>$chatList")
                // If roomViewActionManager is null, the dialog is skipped silently after the list
                // is built and logged.
                roomManager.roomViewActionManager
                    ?.showRoomDialog(
                        "roomchat",
                        fragmentManager,
                        chatList
                    )
            }
        }
    }

}
