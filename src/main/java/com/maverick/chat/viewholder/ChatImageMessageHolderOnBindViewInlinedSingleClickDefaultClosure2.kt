/*
 * Opens a media preview when an image message is tapped, after the same log, vibrate and throttle
 * steps as the other holders' click listeners. ChatUtil.canPreviewMedia decides whether the
 * message can be previewed. If it can, a PreviewMedia is built from the shared AtomicReference
 * values and passed to holder.previewPhotoAndVideo with the whole message list. The references are
 * read at tap time rather than when the listener is created, so values set after binding are used.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.KeyboardUtils
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.chat.data.ChatData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: ChatImageMessageHolder,
    val message: Chat,
    val imageUrl: AtomicReference<String?>,
    val imageOnlineUrl: AtomicReference<String?>,
    val width: AtomicReference<Int?>,
    val height: AtomicReference<Int?>,
    val msgList: List<ChatData>
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        // Rejected taps return before setLastClickTime, so the throttle window counts from the
        // last accepted tap only.
        val now = SystemClock.uptimeMillis()
        // Ignore clicks that come too soon after the last one; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, now) <= time &&
            singleClickView !is Checkable) {
            return
        }
        singleClickView.setLastClickTime(now)
        if (withThrottledVibration) {
            vibrate()
        }
        // No preview opens when chatItemClickListener is null, even though the listener itself is
        // not called in this branch.
        if (holder.chatItemClickListener != null) {
            // A null local URL is checked as an empty string, and imageUrl is read again below, so
            // the check and the preview each take the value current at their own read.
            if (ChatUtil.canPreviewMedia(message, holder.viewSending, imageUrl.get() ?: "")) {
                // Missing URLs become empty strings and missing sizes become 0, so an unset width
                // or height gives the preview a 0 dimension.
                val mediaBean =
                    PreviewMedia(
                        imageUrl.get() ?: "",
                        imageOnlineUrl.get() ?: "",
                        false,
                        false,
                        width.get() ?: 0,
                        height.get() ?: 0
                    )
                // This runs only for a ChatRoomFragment whose keyboard is showing. The keyboard is
                // hidden 2000 ms later, in the fragment's lifecycle scope, while the preview opens
                // at once below.
                if (holder.fragment is ChatRoomFragment && (holder.fragment.keyboardDetector!!.isShowing)) {
                    holder.fragment.lifecycleScope.launch {
                        delay(2000)
                        (holder.fragment as ChatRoomFragment?)?.activity?.let {
                            // Runs only if the fragment still has an activity when the delay ends.
                            KeyboardUtils.hideKeyboard(it)
                        }
                    }
                }
                // Runs whether or not a keyboard hide was scheduled above.
                holder.previewPhotoAndVideo(holder.fragment, holder.viewImageRoot, message, msgList, mediaBean)
            }
        }
    }
}
