package com.maverick.common.explore.data

import app.chat.getSmallProfilePhotoUrl
import app.chat.hasMovingProfilePhoto
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.proto.LobbyProto

/**
 * A may-know entry for a lobby user. Its getters read from userPB at call time, so replacing
 * userPB changes them.
 */
class LobbyFriendBean(
    var userPB: LobbyProto.UserPB,
    index: Int = 0,
    sceneId: String = "-101",
    traceInfo: String = ""
):MayKnowBean(){
    fun getUid()=userPB.uid
    /**
     * Converts the relationship value from userPB to an Int.
     */
    fun getRelationship()=userPB.relationship.toInt()
    fun getRecommendReason() = userPB.recommendReason
    fun getAvatarUrl() = userPB.getSmallProfilePhotoUrl()

    fun getNickname() = userPB.nickname

    fun getFollowRequestExpireAt()= userPB.followRequestExpireAt

    fun isFollowing() = userPB.hasMovingProfilePhoto()

}
