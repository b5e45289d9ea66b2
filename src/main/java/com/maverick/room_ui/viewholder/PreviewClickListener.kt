/*
 * Handles taps on the video cover. Every tap is logged and may vibrate, but only a tap that passes
 * the debounce check, or any tap on a Checkable target, is marked and may open a preview. The
 * preview opens only when ChatUtil allows it for this chat, sending view and URL, and it uses
 * values read from the shared references at tap time.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import app.roomitem.ItemBase
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.CoverView
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem
import java.util.concurrent.atomic.AtomicReference

/**
 * Debounced click listener for the video cover. When the chat media can be
 * previewed it hides the keyboard and opens the media preview.
 */
class PreviewClickListener(
    private val hapticOnPress: Boolean,
    private val target: android.view.View,
    private val debounceMillis: Long,
    private val hapticOnAccept: Boolean,
    private val data: ChatMessageItem,
    private val holder: GameRoomChatVideoMsgViewHolder,
    private val url: AtomicReference<String?>,
    private val url2: AtomicReference<String?>,
    private val width: AtomicReference<Int?>,
    private val height: AtomicReference<Int?>,
    private val messages: List<ItemBase>
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        ClickLogUtil.logViewClick(
            view,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        // Vibrates on every tap, before debouncing, while hapticOnAccept below vibrates only for
        // accepted taps.
        if (hapticOnPress) {
            ContextExtCalls.vibrate(0L, 0, 0, 7)
        }

        // Uptime is monotonic, so changes to the wall clock do not affect debouncing.
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getLastClickTime(target, now) > debounceMillis || target is Checkable) {
            // The tap is marked before the preview check, so it counts as accepted even when no
            // preview opens.
            ViewExtCalls.markClicked(target, now)

            if (hapticOnAccept) {
                ContextExtCalls.vibrate(0L, 0, 0, 7)
            }

            // Throws ClassCastException if the target is not a CoverView.
            val overlay = target as CoverView

            if (ChatUtil.canPreviewMedia(
                    data.chat,
                    holder.itemView?.findViewById(R.id.viewSending),
                    url.get() ?: ""
                )
            ) {
                // Missing URLs become empty strings and missing sizes become 0.
                val media = PreviewMedia(
                    url.get() ?: "",
                    url2.get() ?: "",
                    true,
                    false,
                    width.get() ?: 0,
                    height.get() ?: 0,
                    "",
                    false,
                    false
                )

                val activity = holder.fragment.activity
                // Without an attached activity the keyboard is left alone, but the preview is
                // still requested.
                if (activity != null) {
                    KeyboardUtils.hideKeyboard(activity)
                }

                holder.chatDelegate.previewMediaItems(
                    holder.fragment,
                    data.chat,
                    messages,
                    media
                )
            }
        }
    }
}
