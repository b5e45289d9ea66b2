/*
 * May-know entry built around a replaceable user proto. Its getters read the current proto on
 * every access, so assigning a new userPB changes uid, nickname, relationship and the other
 * values. relationship is converted to Int, and avatarUrl comes from getSmallProfilePhotoUrl.
 */
package com.maverick.common.explore.data

import app.chat.getSmallProfilePhotoUrl
import app.chat.hasMovingProfilePhoto
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.proto.LobbyProto

class LobbyFriendBean(
    var userPB: LobbyProto.UserPB,
    index: Int = 0,
    sceneId: String = "-101",
    traceInfo: String = ""
):MayKnowBean(){
    val userPb: LobbyProto.UserPB
        get() = userPB
    val uid get() = userPB.uid
    val relationship get() = userPB.relationship.toInt()
    val recommendReason get() = userPB.recommendReason
    val avatarUrl get() = userPB.getSmallProfilePhotoUrl()

    val nickname get() = userPB.nickname

    val followRequestExpireAt get() = userPB.followRequestExpireAt

    fun isFollowing() = userPB.hasMovingProfilePhoto()

}
