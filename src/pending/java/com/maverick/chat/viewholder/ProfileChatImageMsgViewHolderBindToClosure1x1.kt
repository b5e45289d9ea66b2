/*
 * Acts as a no-argument callback for an image message row. Each call looks up the sending and
 * failure views by id on the holder's containerView, sets their visibility, and then passes them
 * with the holder's fragment and the chat to the holder's handler.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.view.View
import com.maverick.base.database.entity.Chat
import com.maverick.lobby.R

// Shows the sending indicator, hides the failure indicator and hands both to the failure handler
internal class ProfileChatImageMsgViewHolderBindToClosure1x1(
    private val holder: ProfileChatImageMsgViewHolder,
    private val chat: Chat
) : () -> Unit {
    override fun invoke() {
        // The !! throws a NullPointerException if containerView or either view is missing, so both
        // ids must exist in the inflated row.
        ViewUtils.setVisible(holder.containerView?.findViewById<View>(R.id.viewSending)!!, true)
        ViewUtils.setVisible(holder.containerView?.findViewById<View>(R.id.viewSendFailure)!!, false)
        // Visibility is set first, so the handler starts from the sending state; here the views
        // are looked up again without !!, so the handler receives nullable views.
        holder.chatSendingChangeToFailureHandle(
            holder.fragment,
            chat,
            holder.containerView?.findViewById<View>(R.id.viewSending),
            holder.containerView?.findViewById<View>(R.id.viewSendFailure)
        )
    }
}
