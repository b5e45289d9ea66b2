/*
 * Adapter callback for chat items that forwards the item's views, width limit, message kind and
 * chat to the controller's resend dialog delegate, together with the controller's fragment and
 * view model.
 */
package com.maverick.chat.controller

import android.view.View
import android.widget.TextView
import listener.ChatItemClickListener
import com.maverick.base.database.entity.Chat

class ChatItemActionHandler(private val controller: ChatRoomListController) :
    ChatItemClickListener {
    /**
     * The delegate takes failureRoot before sendingView and extraView, unlike this signature, so
     * keep both orders in step when editing.
     */
    override fun onChatAction(
        textView: TextView?,
        failureView: View?,
        sendingView: View?,
        extraView: View?,
        failureRoot: View?,
        maxWidth: Int,
        messageKind: Int,
        position: Int,
        chat: Chat
    ) {
        // The position is not passed on; the message kind and chat decide the outcome.
        controller.resendChatDialogDelegate.showResendDialog(
            controller.fragment,
            controller.viewModel,
            textView,
            failureView,
            failureRoot,
            sendingView,
            extraView,
            maxWidth,
            messageKind,
            chat
        )
    }
}
