package com.maverick.common.explore.data

import com.maverick.base.proto.LobbyProto

/**
 * Explore entry for a user whose relationship and followRequestExpireAt are copied from the proto
 * at construction, then change independently of it; getUid still reads the proto.
 */
class UserItem(
    val userPb: LobbyProto.UserPB,
    var content: String,
    val seqId: String,
    var order: Int,
    var activityId: String,
    var relationship: Int = userPb.relationship.toInt(),
    var followRequestExpireAt: Int = userPb.followRequestExpireAt
) : ExploreItem() {
    fun getUid() = userPb.uid
}
