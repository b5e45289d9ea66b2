/*
 * Data class that wraps one MayKnowBean, so equality depends on that bean's equality.
 */
package com.maverick.base.event

import com.maverick.base.entity.MayKnowBean

data class FollowedMayKnowLobbyFriendEvent(
    val mayKnowBean: MayKnowBean,
)
