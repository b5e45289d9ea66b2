/*
 * Predicate for offline statuses whose offlineTime is more than 86,400,000 ms before now, with a
 * relationship passing isFristLevelRelationship.
 */
package com.maverick.home.hall.manager

import relation.RelationshipUtils
import hallstate.FriendStatus

object HallFriendsStateManagerFriendsOfflineOver24hClosure : (FriendStatus) -> Boolean {
    override fun invoke(status: FriendStatus): Boolean {
        // The strict comparison keeps exactly 24 hours out of this group.
        return status.isOffline && (System.currentTimeMillis() - status.offlineTime > 24 * 60 * 60 * 1000 && status.isOffline)
                && RelationshipUtils.isFristLevelRelationship(status.user.relationship.toInt())
    }
}
