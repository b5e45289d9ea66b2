/*
 * Click listener for an image message cover that throttles repeated taps before opening the image
 * preview. A click vibrates first when withClickVibration is set. It then compares the interval
 * since this view's last recorded click with time. Only when that interval is longer, or the view
 * is Checkable, does it record the new click time and vibrate if withThrottledClickVibration is
 * set. It then shows the preview through the holder's fragment if ChatGroupQuery allows it. The
 * URL and size are read from AtomicReferences at click time, so the latest values set on them are
 * used.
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
import rb.ImagePreviewNavigator
import vibration.VibrationHelper
import java.util.concurrent.atomic.AtomicReference

class ProfileChatImageMsgViewHolderBindToInlinedSingleClickDefaultClosure2(
    val withClickVibration: Boolean,
    val thisSingleClick: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val chat: Chat,
    val holder: ProfileChatImageMsgViewHolder,
    val imageUrl: AtomicReference<String?>,
    val width: AtomicReference<Int?>,
    val height: AtomicReference<Int?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.logDebug(v.toString())

        if (withClickVibration) {
            VibrationHelper.vibrate()
        }

        val currentThemeTickTime = System.currentTimeMillis()
        val dValue = ClickTimeTracker.clickInterval(
            thisSingleClick,
            currentThemeTickTime
        )
        // With time 500, a tap 300 ms after the last recorded one is ignored and a tap 600 ms
        // after it passes; Checkable views always pass.
        if (dValue > time
            || thisSingleClick is Checkable
        ) {
            // make this view as the most recently clicked view
            ViewUtils.setLastClickTime(thisSingleClick, currentThemeTickTime)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate()
            }

            // The clicked view must be a CoverView, otherwise this cast throws ClassCastException.
            val cover = thisSingleClick as CoverView
            if (ChatGroupQuery.canPreviewImage(
                    chat,
                    holder.containerView?.findViewById<View>(R.id.viewSending),
                    imageUrl.get()
                )
            ) {
                // A width or height still null at click time is sent as 0.
                ImagePreviewNavigator.show(
                    holder.fragment,
                    cover,
                    PreviewMedia(
                        imageUrl.get(),
                        false,
                        width = width.get() ?: 0,
                        height = height.get() ?: 0
                    )
                )
            }
        }
    }
}
