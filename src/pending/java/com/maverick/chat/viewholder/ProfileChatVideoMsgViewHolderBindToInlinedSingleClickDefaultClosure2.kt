/*
 * Opens a full preview of a chat message's image when its cover view is clicked. Clicks are
 * logged, may vibrate and share the same throttle as the resend listener. An accepted click asks
 * `ChatGroupQuery.canPreviewImage` whether `chat`, the holder's sending view and the current image
 * URL allow a preview. If so, it opens the preview from the cover view. The URL and size are read
 * from `AtomicReference`s at click time, so values set after the listener was attached are the
 * ones used.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.base.database.entity.Chat
import com.maverick.base.widget.CoverView
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import app.chat.format.ChatGroupQuery
import java.util.concurrent.atomic.AtomicReference
import rb.ImagePreviewNavigator
import vibration.VibrationHelper

class ProfileChatVideoMsgViewHolderBindToInlinedSingleClickDefaultClosure2(
    val withClickVibration: Boolean,
    val thisSingleClick: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val chat: Chat,
    val holder: ProfileChatVideoMsgViewHolder,
    val imageUrl: AtomicReference<String?>,
    val width: AtomicReference<Int?>,
    val height: AtomicReference<Int?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger.logD(view.toString())
        if (withClickVibration) {
            VibrationHelper.vibrate()
        }
        val clickTime = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views always pass through.
        if (ClickTimeTracker.getClickInterval(
                thisSingleClick,
                clickTime
            ) > time || thisSingleClick is Checkable
        ) {
            ViewUtils.setClickTime(thisSingleClick, clickTime)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate()
            }
            // The clicked view must be a `CoverView`; any other view makes this cast throw.
            val coverView = thisSingleClick as CoverView
            if (ChatGroupQuery.canPreviewImage(
                    chat,
                    holder.containerView?.findViewById(R.id.viewSending), imageUrl.get()
                )
            ) {
                // `imageUrl` is read again rather than reused from the check, and a missing width
                // or height becomes 0, so a size of (null, 480) is sent as 0×480.
                ImagePreviewNavigator.open(
                    holder.fragment, coverView, PreviewMedia(
                        imageUrl.get(),
                        showIcon = true,
                        width = width.get() ?: 0,
                        height = height.get() ?: 0
                    )
                )
            }
        }
    }
}
