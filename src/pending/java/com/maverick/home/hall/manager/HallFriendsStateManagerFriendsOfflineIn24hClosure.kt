/*
 * Predicate for offline statuses whose offlineTime is at most 24 hours (86,400,000 ms) before now
 * and whose user relationship passes isFristLevelRelationship.
 */
package com.maverick.home.hall.manager

import relation.RelationshipUtils
import hallstate.FriendStatus

object HallFriendsStateManagerFriendsOfflineIn24hClosure : (FriendStatus) -> Boolean {
    override fun invoke(status: FriendStatus): Boolean {
        // An elapsed time of exactly 86,400,000 ms lands here, since the over-24h predicate uses a
        // strict greater-than.
        return status.isOffline && (System.currentTimeMillis() - status.offlineTime <= 24 * 60 * 60 * 1000 && status.isOffline)
                && RelationshipUtils.isFristLevelRelationship(status.user.relationship.toInt())

    }
}
