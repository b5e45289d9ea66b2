/*
 * Controller built around a chat-room fragment, a view and the view model. It sets the text of the
 * viewTurnOnPush widget to a formatted string resource that includes the partner's nickname. The
 * text is set once during construction and again each time refreshTips is called, and rootView
 * returns the view passed in.
 */
package com.maverick.chat.controller

import android.text.TextUtils
import android.view.View
import com.maverick.base.manager.user.AppUserManager
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.chat.widget.TunOnPushController
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder

/**
 * Shows the turn-on-push tip with the other user's nickname in a private chat.
 */
class ChatRoomTurnOnPushController(
    fragment: ChatRoomFragment,
    private val e: View?,
    model: ChatRoomViewModel
) :
    BaseChatRoomController(fragment, e, model) {

    /**
     * The base-class constructor has finished before this block runs, so viewModel is already
     * available to refreshTips.
     */
    init {
        refreshTips()
    }


    override val rootView: View?
        get() = e

    fun refreshTips() {
        if (viewModel.isPrivateChat()){
            // In a private chat, the chat id is used as the partner's user id for the lookup.
            var user = AppUserManager.getUser(viewModel.chatIdInfo.chatId)
            // A null or empty nickname skips the update and leaves any earlier tip text in place.
            if (!TextUtils.isEmpty(user.nickname)){
               val viewTurnOnPush = e?.findViewById<TunOnPushController>(R.id.viewTurnOnPush)
               viewTurnOnPush!!.updateTips(
                   AppContextHolder.context.getString(R.string.chat_notifications_list_reminder_user, user.nickname)
               )
            }
        }


    }
}
