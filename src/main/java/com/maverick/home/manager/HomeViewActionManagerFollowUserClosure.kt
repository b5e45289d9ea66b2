/*
 * After a follow, shows the "followed" toast with the manager's context, but only when the user's
 * relationship value counts as audience or speaker. Otherwise it does nothing.
 */
package com.maverick.home.manager

import com.maverick.base.kotlin_ext.getStringRes
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import app.room.mode.RoomModeUtils
import toast.ToastUtils

class HomeViewActionManagerFollowUserClosure(private val manager: HomeViewActionManager) : (LobbyProto.UserPB) -> Unit {
    override fun invoke(userPb: LobbyProto.UserPB) {
        if (RoomModeUtils.isAudienceOrSpeaker(userPb.relationship.toInt())) {
            ToastUtils.show(manager.context, manager.context.getStringRes(R.string.followed_toast))
        }
    }
}
