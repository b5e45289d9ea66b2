/*
 * Runs after a follow request. It looks up the user whose id equals the room's roomId and reads
 * the relationship. It shows the followed toast only when RoomModeUtils classes that relationship
 * as audience or speaker.
 */
package com.maverick.chatd.viewmodel

import app.room.mode.RoomModeUtils
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R

internal class ChatRoomViewModelFollowUserClosure2x1(private val model: ChatRoomViewModel) : () -> Unit {
    override fun invoke() {
        val relation = AppUserManager.getUserById(model.chatIdInfo.roomId, false).relationship
        val isFollowed = RoomModeUtils.isAudienceOrSpeaker(relation)
        // For any other relationship, nothing is shown and nothing else happens.
        if (isFollowed) {
            StringToastHelper.showStringToast(R.string.followed_toast, AppContext.getContext())
        }
    }
}
