/*
 * Handles a click on a video message whose send needs retrying. Each click is logged and may
 * vibrate; then it passes a throttle only when the interval since the view's stored click time
 * exceeds `time`, or when the view is `Checkable`. A click that passes asks `holder` to show the
 * resend dialog for `chat`. The dialog callback shows the sending indicator, hides the failure
 * indicator and hands both views to `chatSendingChangeToFailureHandle`.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.base.database.entity.Chat
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import vibration.VibrationHelper

class ProfileChatVideoMsgViewHolderBindToInlinedSingleClickDefaultClosure(
    val withClickVibration: Boolean,
    val thisSingleClick: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val holder: ProfileChatVideoMsgViewHolder,
    val chat: Chat
) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger.logD(view.toString())
        // This vibration fires on every click, even one the throttle then rejects;
        // `withThrottledClickVibration` only fires for accepted clicks.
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
            // The click time is stored only for clicks that pass the check, so rejected clicks do
            // not reset the throttle.
            ViewUtils.setClickTime(thisSingleClick, clickTime)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate()
            }
            holder.showResendDialog(chat) {
                // The `!!` requires `containerView` to exist and hold both indicator views;
                // otherwise this callback throws.
                ViewUtils.setVisible(holder.containerView?.findViewById<View>(R.id.viewSending)!!, true)
                ViewUtils.setVisible(
                    holder.containerView?.findViewById<View>(R.id.viewSendFailure)!!, false
                )
                // These lookups omit `!!`, so the handler receives nullable views.
                holder.chatSendingChangeToFailureHandle(
                    holder.fragment,
                    chat,
                    holder.containerView?.findViewById(R.id.viewSending),
                    holder.containerView?.findViewById(R.id.viewSendFailure)
                )
            }
        }
    }
}
