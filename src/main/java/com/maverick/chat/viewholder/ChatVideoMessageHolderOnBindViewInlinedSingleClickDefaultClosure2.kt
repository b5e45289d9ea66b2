/*
 * Click listener that opens the full-screen preview for a video message, after the same tap
 * throttle the other video listeners use. The AtomicReference parameters are read only at click
 * time, so it uses whatever image path, online URL and size were stored in them after binding. A
 * missing path becomes an empty string and a missing size becomes 0.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.common.chat.data.ChatData
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.KeyboardUtils
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.picture.bean.PreviewMedia
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.chat.format.ChatUtil

class ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: ChatVideoMessageHolder,
    val message: Chat,
    val imageUrl: AtomicReference<String?>,
    val videoOnlineUrl: AtomicReference<String?>,
    val width: AtomicReference<Int?>,
    val height: AtomicReference<Int?>,
    val msgList: List<ChatData>,
) : android.view.View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) { vibrate() }
        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, clickTime) <= time && singleClickView !is Checkable) {
            null
        } else {
            singleClickView.setLastClickTime(clickTime)
            if (withThrottledVibration) { vibrate() }
            // Preview starts only when a chat item listener is attached and
            // ChatUtil.canPreviewMedia accepts the message, the sending view and the local image
            // path. Otherwise an accepted click does nothing further.
            if (holder.chatItemClickListener != null && ChatUtil.canPreviewMedia(
                    message,
                    holder.viewSending,
                    imageUrl.get() ?: ""
                )
            ) {
                val media = PreviewMedia(
                    showMediaPath = imageUrl.get() ?: "",
                    onlineMediaPath = videoOnlineUrl.get() ?: "",
                    isPreviewVideo = true,
                    mediaWidth = width.get() ?: 0,
                    mediaHeight = height.get() ?: 0,
                )
                // If the chat room fragment reports the soft keyboard as shown, a coroutine in the
                // fragment's lifecycle scope hides it after 2000 ms. The preview below opens
                // without waiting, and the coroutine is cancelled if the fragment's lifecycle is
                // destroyed first.
                if(holder.fragment is ChatRoomFragment&&holder.fragment.keyboardDetector!!.isKeyboardShown){
                    holder.fragment.lifecycleScope.launch {
                        delay(2000)
                        // The activity may be gone by the time the delay ends; in that case
                        // nothing is hidden.
                        holder.fragment.activity?.let{ KeyboardUtils.hideKeyboard(it) }
                    }
                }
                // msgList is the list captured when the listener was built, not read again at
                // click time.
                holder.previewPhotoAndVideo(
                    holder.fragment,
                    holder.viewImageRoot,
                    message,
                    msgList,
                    media
                )
            }
        }

    }
}
