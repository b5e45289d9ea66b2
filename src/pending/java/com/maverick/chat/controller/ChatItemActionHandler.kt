package com.maverick.chat.controller

import android.view.View
import android.widget.TextView
import listener.ChatItemClickListener
import com.maverick.base.database.entity.Chat

/**
 * Forwards row actions to the resend delegate with the fragment and view model added.
 */
class ChatItemActionHandler(private val controller: ChatRoomListController) :
    ChatItemClickListener {
    override fun onChatAction(
        view: TextView,
        root: View,
        retry: View,
        profileParent: View,
        profileChild: View,
        chatType: Int,
        oldChatStatus: Int,
        action: Int,
        chat: Chat
    ) {
        // The action argument is not passed on; only the old status and chat decide the outcome.
        controller.resendChatDialogDelegate.onChatAction(
            controller.fragment,
            controller.viewModel,
            view,
            root,
            retry,
            profileParent,
            profileChild,
            chatType,
            oldChatStatus,
            chat
        )
    }
}
