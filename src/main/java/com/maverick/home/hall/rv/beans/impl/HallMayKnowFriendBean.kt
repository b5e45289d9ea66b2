/*
 * Suggested-friend row of view type 24. It wraps a user message and carries reporting data: a
 * position that defaults to 0, a scene id that defaults to "-101" and trace info that defaults to
 * empty. Every getter reads the message at call time.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean

import image.ImageLoader

class HallMayKnowFriendBean(
    val userPB: LobbyProto.UserPB,
    val recommendUserReportPos: Int = 0,
    val sceneId: String = "-101",
    val traceInfo: String = ""
) : BaseBean(24) {
    fun getUserId(): String {
        return userPB.uid
    }

    fun getRelationShip(): Int {
        return userPB.relationship.toInt()
    }

    fun getNickname(): String {
        return userPB.nickname
    }

    fun getProfilePhoto(): String {
        return userPB.profilePhoto
    }

    fun getSmallProfilePhoto(): String {
        // Built by ImageLoader.getThumbnailUrl from the message and the arguments 0 and 1.
        return ImageLoader.getThumbnailUrl(userPB, 0, 1)
    }

    fun getRecommendReason(): String {
        return userPB.recommendReason
    }

    fun isBannedPublicActivity(): Boolean {
        // Ban levels 8 and 9 both return true; any other level returns false.
        return userPB.banLevel == 8 || userPB.banLevel == 9
    }

    fun getRecommendType(): Int {
        return userPB.recommendReasonType
    }
}
