/*
 * Redraws every row of the chat adapter on any change to the observed user, including a change to
 * null.
 */
package com.maverick.chat.controller

import androidx.lifecycle.Observer
import com.maverick.base.proto.LobbyProto

class ChatListUserObserver(
    val listController: ChatRoomListController
) : Observer<LobbyProto.UserPB?> {
    override fun onChanged(user: LobbyProto.UserPB?) {
        listController.apply {
            getChatAdapter().notifyDataSetChanged()
        }
    }
}
