/*
 * Redraws the whole chat list through the adapter only when the observed flag is true; false or
 * null leave the list alone.
 */
package com.maverick.chat.controller

import androidx.lifecycle.Observer

class ChatListRefreshObserver(
    val listController: ChatRoomListController
) : Observer<Boolean?> {
    override fun onChanged(refresh: Boolean?) {
        listController.apply {
            if (true == refresh) {
                getChatAdapter().notifyDataSetChanged()
            }
        }
    }
}
