/*
 * Handles taps on a failed message's failure icon. It logs the tap, gives optional feedback before
 * and after, and drops taps that come within interval ms of the last accepted one on targetView.
 * It then asks the holder to show its resend dialog for the item's chat.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.roomitem.ChatMessageItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.trackClick

class SendFailureClickListener(val feedbackBefore: Boolean,
                               val targetView: View,
                               val interval: Long,
                               val feedbackAfter: Boolean,
                               val holder: GameRoomChatVideoMsgViewHolder,
                               val item: ChatMessageItem) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.log(view, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            clickFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // 忽略间隔内的重复点击
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, uptimeMillis) > interval || targetView is Checkable) {
            // Records this time so the next tap is measured from it.
            targetView.trackClick(uptimeMillis)
            if (feedbackAfter) {
                clickFeedback()
            }
            holder.showResendDialog(item.chat, GameRoomChatVideoMsgViewHolderBindClosure1x1(holder, item))
        }
    }
}
