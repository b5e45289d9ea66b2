/*
 * Wraps a GroupAddApplyPB and exposes its group id, user, uid and follower count, with the count
 * converted to Int.
 */
package com.maverick.common.group.data

import com.maverick.base.proto.LobbyProto

data class GroupAddApply(
    val raw: LobbyProto.GroupAddApplyPB
) {
    companion object

    fun getFollowerCount() = user.followerCount.toInt()

    val groupId: String
        get() = raw.groupId

    /**
     * For example, group id g1 and uid u9 give the key g1_u9.
     */
    val groupAddKey: String
        get() = groupId + "_" + uid

    val user: LobbyProto.UserPB
        get() = raw.user

    val uid: String
        get() = user.uid
}
